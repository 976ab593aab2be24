/*
 * Builds the list of videos to show by querying MediaStore for all external videos and keeping
 * those that lie under folders the user saved. getAllVideos decodes the saved folder list from
 * PrefUtils as JSON and maps each cursor row to a VideoItem, looking up a thumbnail path per row.
 * It keeps a row only when a saved folder whose flag is "0" is a prefix of its path, then returns
 * the list sorted by display name. The static comparators sort VideoItem lists by size, name,
 * type, date, resolution, bucket or duration, and hashFolderName turns a folder path into a key
 * string.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import tools.videoplayforiphone.com.model.VideoItem;

public class VideoScanner {
    /**
     * Computed once when the class loads, from the external storage root. cutterDirHash is derived
     * from it at the same moment.
     */
    public static final String cutterDir = Environment.getExternalStorageDirectory().toString() + "/Video_Cutter";
    public static final String cutterDirHash = hashFolderName(cutterDir);
    /**
     * Sizes are held as strings, so each compare parses both as longs and orders largest first; a
     * size that is not a whole number throws NumberFormatException out of the sort.
     */
    public static Comparator<VideoItem> bySizeDesc = new Comparator<VideoItem>() {
        public int compareBySizeDesc(VideoItem p1, VideoItem p2) {
            return Long.compare(Long.parseLong(p2.size), Long.parseLong(p1.size));
        }

        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return compareBySizeDesc(p1, p2);
        }
    };
    /**
     * Sorts ascending by display name, ignoring case. getAllVideos uses this comparator for its
     * final order.
     */
    public static Comparator<VideoItem> byDisplayName = new Comparator<VideoItem>() {
        public int compareByDisplayName(VideoItem p1, VideoItem p2) {
            return p1.name.compareToIgnoreCase(p2.name);
        }

        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return compareByDisplayName(p1, p2);
        }
    };
    /**
     * Sorts descending, because p2 is compared to p1: "video/webm" comes before "video/mp4", since
     * 'w' follows 'm'.
     */
    public static Comparator<VideoItem> byMimeTypeDesc = new Comparator<VideoItem>() {
        public int compareByMimeTypeDesc(VideoItem p1, VideoItem p2) {
            return p2.mimeType.compareToIgnoreCase(p1.mimeType);
        }

        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return compareByMimeTypeDesc(p1, p2);
        }
    };
    /**
     * Sorts newest first. The larger dateTaken returns -1, so it moves ahead, and equal values
     * return 0.
     */
    public static Comparator<VideoItem> byDateDesc = new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem video1, VideoItem video2) {
            if (video1.dateTaken > video2.dateTaken) {
                return -1;
            } else if (video1.dateTaken < video2.dateTaken) {
                return 1;
            }
            return 0;
        }
    };
   /**
    * Sorts the larger pixel count first. For a 1280x720 item against a 1920x1080 one, the result
    * is 2073600 - 921600 = 1151700, which is positive, so the 1080p item sorts ahead.
    */
   public static Comparator<VideoItem> byResolution = new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem video1, VideoItem video2) {
            Log.e("sortingresolution", String.valueOf(video2.width * video2.height - video1.width*video1.height));


            return video2.width * video2.height - video1.width*video1.height;
        }
    };
    /**
     * Used by every instance method for the content resolver and preferences. It is set once in
     * the constructor.
     */
    Context context;
    /**
     * Sorts ascending by bucket name, ignoring case.
     */
    public static Comparator<VideoItem> byBucketName = new Comparator<VideoItem>() {
        public int compareByBucketName(VideoItem p1, VideoItem p2) {
            return p1.bucketName.compareToIgnoreCase(p2.bucketName);
        }

        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return compareByBucketName(p1, p2);
        }
    };

    /**
     * Reused as scratch space: each row in getAllVideos replaces it with a new item before filling
     * it.
     */
    VideoItem currentVideo;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    AppPrefs usageChecker;
    Boolean isAllowed = false;
    /**
     * Holds the folder paths decoded from the JSON list in preferences. It stays empty until
     * loadSavedPaths finds a stored value.
     */
    ArrayList<String> savedPaths = new ArrayList<String>();
    ArrayList<String> selectedExtensions = new ArrayList<String>();
    /**
     * Gson's TypeToken captures List<String>, so fromJson can rebuild the generic list.
     */
    Type listType;
    /**
     * Sorts the longest first. For a 30000 ms clip against a 90000 ms clip, the result is 90000 -
     * 30000, which is positive, so the longer clip comes ahead.
     */
    public static Comparator<VideoItem> byDurationDesc = new Comparator<VideoItem>() {
        public int compareByDurationDesc(VideoItem p1, VideoItem p2) {
            return p2.duration - p1.duration;
        }

        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return compareByDurationDesc(p1, p2);
        }
    };


    /**
     * Lowercasing first makes paths that differ only in case produce the same key. The result is
     * String.hashCode in decimal form and may be negative.
     */
    public static String hashFolderName(String folder) {
        return String.valueOf(folder.toLowerCase().hashCode());
    }

    /**
     * Only stores the context and builds the Gson list type. Saved paths are loaded later, on each
     * getAllVideos call.
     */
    public VideoScanner(Context context) {
        this.context = context;

        listType = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
    }

    /**
     * Returns the file path of the micro thumbnail for a MediaStore video id, or null when the
     * thumbnails table has no row for it.
     */
    public String getVideoThumbnail(long id) {
        String[] projection = {MediaStore.Video.Thumbnails.DATA};
        ContentResolver crThumb = context.getContentResolver();
        String filePath = null;
        Cursor cursor = null;
        // Makes sure the micro thumbnail exists before its path is looked up
        MediaStore.Video.Thumbnails.getThumbnail(crThumb, id, MediaStore.Video.Thumbnails.MICRO_KIND,
                null);
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Video.Thumbnails.VIDEO_ID + " = " + id, null, null);
            // Only the first matching row is read, and its DATA column gives the path.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            } else {
                cursor.close();
            }
        } finally {
            cursor.close();
        }
        return filePath;
    }

    public void loadSavedPaths() {
        // An empty stored string leaves savedPaths unchanged. With no saved folders, the filter
        // below drops every video.
        if (!PrefUtils.getPathsPref(context).equals("")) {
            savedPaths = gson.fromJson(PrefUtils.getPathsPref(context), listType);
        }
    }


    public ArrayList<VideoItem> getAllVideos() {
        usageChecker = new AppPrefs(context);
        isAllowed = usageChecker.isAllowed();
        ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
        String MEDIA_DATA = MediaStore.Video.Media.DATA;
        String DISPLAY_NAME = MediaStore.Video.Media.DISPLAY_NAME;
        String MEDIAID = MediaStore.Video.Media._ID;
        String BUCKETDISPLAYNAME = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
        String BUCKETID = MediaStore.Video.VideoColumns.BUCKET_ID;
        String DURATION = MediaStore.Video.VideoColumns.DURATION;
        String RESOLUTION = MediaStore.Video.VideoColumns.RESOLUTION;
        String HEIGHT = MediaStore.Video.VideoColumns.HEIGHT;
        String WIDTH = MediaStore.Video.VideoColumns.WIDTH;
        String SIZE = MediaStore.Video.VideoColumns.SIZE;
        String MIMETYPE = MediaStore.Video.VideoColumns.MIME_TYPE;
        String TITLE = MediaStore.Video.VideoColumns.TITLE;
        String DATE_TAKEN = MediaStore.Video.VideoColumns.DATE_TAKEN;

        // Each column is later found by name through getColumnIndex, so the order of this array
        // does not matter.
        String PROJECTION[] = {MEDIA_DATA, BUCKETDISPLAYNAME, BUCKETID, MEDIAID, SIZE, DATE_TAKEN, RESOLUTION, HEIGHT,
                WIDTH, TITLE, DURATION, TITLE, MIMETYPE, DISPLAY_NAME};

        // No filter: videos from all buckets are queried
        String SELECTION = null;
        String SELECTION_ARRAY[] = null;

        // The cursor already comes ordered by display name, but the list is sorted again, ignoring
        // case, at the end.
        String sortBy = "_display_name ASC";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                SELECTION, SELECTION_ARRAY, sortBy);
        ArrayList<String> stringArraylist = new ArrayList<String>();
        // Reloaded on every call, so folders saved since the last scan take effect.
        loadSavedPaths();
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {

                    // Any exception in a row, such as a null bucket name or an id that does not
                    // parse as a long, skips only that row, and the loop moves on.
                    try {
                        String data = cursor.getString(cursor.getColumnIndex(MEDIA_DATA));
                        String title = cursor.getString(cursor.getColumnIndex(TITLE));
                        int duration = cursor.getInt(cursor.getColumnIndex(DURATION));
                        String bucketId = cursor.getString(cursor.getColumnIndex(BUCKETID));
                        String bucketName = cursor.getString(cursor.getColumnIndex(BUCKETDISPLAYNAME));
                        String mimetype = cursor.getString(cursor.getColumnIndex(MIMETYPE));
                        String displayname = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                        String id = cursor.getString(cursor.getColumnIndex(MEDIAID));
                        String size = cursor.getString(cursor.getColumnIndex(SIZE));
                        // Each row triggers its own thumbnail request and query, so the scan's
                        // cost grows with the number of videos.
                        String absPathOfImage = getVideoThumbnail(Long.parseLong(id));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex(DATE_TAKEN));

                        int height = cursor.getInt(cursor.getColumnIndex(HEIGHT));
                        int width = cursor.getInt(cursor.getColumnIndex(WIDTH));

                        currentVideo = new VideoItem();
                         Log.d("TAG", "getAllVideo: " + data);

                        currentVideo.path = data;

                        currentVideo.name = displayname;
                        currentVideo.duration = duration;
                        currentVideo.dateTaken = dateTaken;
                        currentVideo.bucketId = bucketId;

                        currentVideo.thumbnailPath = absPathOfImage;
                        currentVideo.size = size;
                        currentVideo.mimeType = mimetype;
                        currentVideo.height = height;
                        currentVideo.width = width;


                        // A bucket named "0" is shown as "Internal Memory".
                        if (bucketName.equalsIgnoreCase("0")) {
                            bucketName = "Internal Memory";
                        }
                        currentVideo.bucketName = bucketName;

                        // The shown date comes from the file's modification time, not from
                        // dateTaken. File.lastModified returns 0 for a missing file, which gives
                        // the epoch date.
                        File file = new File(data);
                        Date lastModDate = new Date(file.lastModified());

                        // Formatted as an abbreviated month and a two-digit day, with no year.
                        String fdate = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();

                        Log.e("File last modified : ",
                                DateFormat.format("MMM dd", new Date(file.lastModified())).toString());

                        currentVideo.date = String.valueOf(fdate);
                        currentVideo.status = 1;

                        // Only videos inside a saved folder whose flag is "0" are listed
                        for (int i = 0; i < savedPaths.size(); i++) {
                            if (PrefUtils.readStringLogged(context, savedPaths.get(i)).equalsIgnoreCase("0")) {
                                // The trailing "/" stops a sibling folder with the same prefix
                                // from matching. With the saved path "/sdcard/Movies",
                                // "/sdcard/MoviesOld/a.mp4" is rejected while
                                // "/sdcard/Movies/sub/a.mp4" is kept. The break keeps a video
                                // under two saved folders from being added twice.
                                if (data.startsWith(savedPaths.get(i) + "/")) {
                                    videoItems.add(currentVideo);
                                    break;
                                }

                            }
                        }

                    } catch (Exception e) {
                    }

                } while (cursor.moveToNext());

                Log.d("TAG", "getAllVideo: " + videoItems.size());
            }
            cursor.close();
        }
        // Ignoring case means "b.mp4" follows "A.mp4", whereas a case-sensitive order would put
        // lowercase names after all uppercase ones.
        Collections.sort(videoItems, VideoScanner.byDisplayName);
        return videoItems;
    }

}
