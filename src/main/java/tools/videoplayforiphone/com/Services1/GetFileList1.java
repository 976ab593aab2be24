/*
 * Reads video and image rows from the Android MediaStore and turns them into VideoItem and
 * FolderItem lists. getVideosInBucket converts each video row of one bucket into a VideoItem,
 * fetches its thumbnail path through getThumbnailPath, and sorts the result by name with
 * titleComparator. loadVideoFolders and loadImageFolders walk every row, keep the first row seen
 * for each bucket id as a FolderItem, and fill its videos through getVideosInBucket.
 * onStartCommand reads the "action" extra and runs one of the three loaders on the thread that
 * delivers service callbacks.
 */
package tools.videoplayforiphone.com.Services1;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.model.VideoItem;

public class GetFileList1
        extends Service {
    /**
     * Orders VideoItems by name, ignoring case, so "clip.mp4" sorts before "Dog.mp4". A null name
     * on either side throws NullPointerException.
     */
    public static Comparator<VideoItem> titleComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            return a.name.compareToIgnoreCase(b.name);
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            return compareItems(a, b);
        }
    };

    /**
     * getThumbnail creates the micro thumbnail when the provider has none yet. Its returned bitmap
     * is discarded, so the call only matters for that side effect. The thumbnail table is then
     * searched for this video's file path, and null is returned when no row matches.
     */
    public static String getThumbnailPath(Context context, long videoId) {
        ContentResolver contentResolver = context.getContentResolver();
        MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        Cursor cursor = null;
        String thumbnailPath = null;
        String[] projection = new String[1];
        projection[0] = "_data";
        try {
            // videoId is a long, so joining it into the selection always gives plain digits, for
            // example "video_id = 42".
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id = " + videoId, null, null);
            if (cursor.moveToFirst()) {
                // Only the first matching thumbnail row is read.
                thumbnailPath = cursor.getString(cursor.getColumnIndex("_data"));
            } else {
                cursor.close();
            }
        } finally {
            cursor.close();
        }
        return thumbnailPath;
    }

    /**
     * Runs a bound "bucket_id = ?" query, so a bucket id with odd characters cannot change the
     * selection. The rows come back oldest first, and the title sort at the end decides the final
     * order.
     */
    public static ArrayList<VideoItem> getVideosInBucket(Context context, String bucketId) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] projection = new String[]{"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "title", "duration", "title", "mime_type", "_display_name"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ?", new String[]{bucketId}, "datetaken ASC");
        if (cursor.moveToFirst()) {
            do {
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String size = cursor.getString(cursor.getColumnIndex("_size"));
                // Each row triggers its own thumbnail lookup, and possibly thumbnail creation, so
                // a bucket of N videos costs N + 1 provider queries.
                String thumbnailPath = getThumbnailPath(context, Long.parseLong(id));
                long time = cursor.getLong(cursor.getColumnIndex("datetaken"));
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                Log.e("TAG", "getVideoData:>>> " + bucketId);
                // Log.e throws on a null message, so the size is logged as a string, "null" for a
                // row without one.
                Log.e("size", String.valueOf(size));
                VideoItem v = new VideoItem();
                v.path = path;
                v.name = name;
                v.duration = duration;
                v.bucketId = bucketId;
                v.thumbnailPath = thumbnailPath;
                v.videoId = id;
                v.size = size;
                v.mimeType = mimeType;
                v.bucketName = bucketName;
                // datetaken is in milliseconds since the epoch. It is shown as a month
                // abbreviation and a two-digit day, and the year is dropped.
                v.date = DateFormat.format("MMM dd", new Date(time)).toString();
                videos.add(v);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Collections.sort is stable, so videos with names that are equal apart from case keep
        // their oldest-first order from the query.
        Collections.sort(videos, titleComparator);
        return videos;
    }


    /**
     * getAbsoluteFile resolves a relative path against the working directory. getParent then cuts
     * at the last separator, so "/storage/emulated/0/DCIM/a.jpg" gives "/storage/emulated/0/DCIM".
     * A path with no parent gives null.
     */
    public String getParentPath(String path) {
        File childFile = new File(path);
        File parentFile = childFile.getAbsoluteFile();
        return parentFile.getParent();
    }

    /**
     * Collects every image path, newest first; any exception, including a null cursor, is
     * swallowed, and the cursor is closed on every path.
     */
    public void loadImagePaths() {
        Cursor cursor = null;
        try {
            final String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            ArrayList<String> paths = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                final int countColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                final int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    cursor.getString(countColumnIndex);
                    paths.add(cursor.getString(dataColumnIndex));
                } while (cursor.moveToNext());
                Message m = new Message();
                m.what = 21;
                m.obj = paths;

            }

        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Walks every image row in provider order and builds one FolderItem per distinct bucket id.
     * Each item is filled from the first row seen for that bucket.
     */
    public void loadImageFolders() {
        Cursor c = null;
        try {
            ArrayList<FolderItem> list = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
            String sortOrder = null;
            String selection = null;
            String[] selectionArgs = null;
            c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            // Holds the bucket ids already taken. contains scans it linearly, so the dedupe costs
            // rows × buckets comparisons.
            ArrayList<String> bucketIds = new ArrayList<String>();
            Log.e("array size", bucketIds.size() + "===" + c.getCount());

            if (null != c) {
                while (c.moveToNext()) {
                    FolderItem item = new FolderItem();

                    item.bucketId = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    // For rows in buckets A, B, A, this yields two items, and A's name, path and
                    // id come from the first row.
                    if (!bucketIds.contains(item.bucketId)) {
                        item.bucketName = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        item.path = getParentPath(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        item.id = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
                        // The videos list holds the videos that MediaStore files under the same
                        // bucket id as the images. An image-only folder therefore gets an empty
                        // list. Concatenating with "" turns a null bucket id into the text "null".
                        item.videos = getVideosInBucket(getApplicationContext(), "" + item.bucketId);
                        list.add(item);
                        bucketIds.add(item.bucketId);
                    }
                }
                Message m = new Message();
                m.what = 21;
                m.obj = list;
            }
            Log.e("array size folder", list.size() + "");
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Does the same walk over video rows. Each FolderItem's path is the parent directory of the
     * first video file seen in its bucket, and its videos are re-queried per bucket through
     * getVideosInBucket.
     */
    public void loadVideoFolders() {
        Cursor c = null;
        try {
            ArrayList<FolderItem> list = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
            String sortOrder = null;
            String selection = null;
            String[] selectionArgs = null;
            c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            ArrayList<String> bucketIds = new ArrayList<String>();
            Log.e("array size", bucketIds.size() + "===" + c.getCount());

            if (null != c) {
                while (c.moveToNext()) {
                    FolderItem item = new FolderItem();

                    item.bucketId = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    if (!bucketIds.contains(item.bucketId)) {
                        item.bucketName = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        item.path = getParentPath(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        item.id = c.getString(c.getColumnIndex(MediaStore.Video.Media._ID));
                        item.videos = getVideosInBucket(getApplicationContext(), "" + item.bucketId);
                        list.add(item);
                        bucketIds.add(item.bucketId);
                    }
                }
                Message m = new Message();
                m.what = 21;
                m.obj = list;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * When the intent is null, the first catch leaves action null. The equalsIgnoreCase call then
     * throws, and the second catch swallows it, so no loader runs. Matching ignores case, "tools"
     * selects the video folders, and an unknown action does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = null;
        try {
            action = intent.getStringExtra("action");
        } catch (Exception ex) {
        }
        try {
            if (action.equalsIgnoreCase("photo")) {
                loadImagePaths();
            } else if (action.equalsIgnoreCase("tools")) {
                loadVideoFolders();
            } else if (action.equalsIgnoreCase("album")) {
                loadImageFolders();
            }
        } catch (Exception ex) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only driven through started
        // intents.
        return null;
    }
}
