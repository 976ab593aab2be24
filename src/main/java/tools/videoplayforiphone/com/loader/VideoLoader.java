/*
 * Reads the device's external video collection through a CursorLoader and turns each row into
 * VideoLibrary entries. The constructor starts the loader at once; the framework then calls
 * onCreateLoader, which picks the sort order from sortMode, and later onLoadFinished, which passes
 * the cursor to handleCursor. handleCursor fills the library with populateVideos, groups its
 * filteredVideos by directory through FolderGrouper, and only then hands the library to the
 * listener. The listener is read only when a load finishes, so a listener set after that point
 * gets no call for that load. The same library object is cleared and refilled on each load.
 */
package tools.videoplayforiphone.com.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;

import tools.videoplayforiphone.com.grouping.FolderGrouper;
import tools.videoplayforiphone.com.model.VideoItem;

import java.util.Date;

/**
 * Queries the device video store and fills a VideoLibrary. The constructor casts context to
 * AppCompatActivity, so any other context throws ClassCastException.
 */
public class VideoLoader implements LoaderManager.LoaderCallbacks, VideoLoadHost {

    /**
     * Query projection: populateVideos looks columns up by name, and getColumnIndexOrThrow throws
     * for any name not listed here.
     */
    private static final String[] columns = {"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "width", "date_added", "title", "duration", MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DISPLAY_NAME};
    private VideoLoadListener listener;
    private VideoLibrary library = new VideoLibrary();
    private Context context;
    /**
     * Values 0 to 5 sort by name, date added or size, each ascending and then descending; any
     * other value sorts by date added, newest first.
     */
    private int sortMode;
    private AppCompatActivity activity;

    public VideoLoader(Context context, int sortMode) {
        this.context = context;
        this.sortMode = sortMode;
        activity = (AppCompatActivity) context;
        // Uses loader id 0 with this object as callbacks. If the activity already has loader 0,
        // initLoader keeps that loader and does not call onCreateLoader again, so a new sortMode
        // does not change its query.
        activity.getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Walks the cursor from the first row, with one moveToNext per iteration, for getCount rows;
     * an empty cursor leaves the library just as clear left it. Each row adds its path to paths,
     * one entry to each of the six path-keyed maps, and one VideoItem to filteredVideos.
     */
    private void populateVideos(Cursor cursor) {
        library.clear();
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        for (int i = 0; i < cursor.getCount(); i++) {

            library.getPaths().add(cursor.getString(columnIndex));
            library.getIds().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
            library.getDisplayNames().put(cursor.getString(columnIndex), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            library.getHeights().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
            library.getWidths().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)));
            library.getDurations().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
            library.getSizes().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));


            // From here the row is read again with getColumnIndex, which returns -1 for a missing
            // column instead of throwing.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            String b_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
            String b_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
            String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
            String display = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            // The _ID value, read as text, serves as both thumbnail and videoId.
            String thumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Size is read as text here, unlike the int stored in the sizes map.
            String size = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN));
            String res = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION));

            VideoItem videoItem = new VideoItem();

            videoItem.path = path;
            // name gets the display name, not the title column read above.
            videoItem.name = display;
            videoItem.duration = duration;
            videoItem.bucketId = b_id;
            videoItem.thumbnail = thumbnail;
            videoItem.videoId = thumbnail;
            videoItem.size = size;
            videoItem.mimeType = mime;
            videoItem.width = width;
            videoItem.height = height;
            videoItem.bucketName = b_name;

            // DATE_TAKEN holds milliseconds since the epoch; the date is formatted as a month
            // abbreviation and a two-digit day, such as "Mar 05", and the year is dropped.
            videoItem.date = String.valueOf(DateFormat.format("MMM dd", new Date(date)).toString());
            library.getFilteredVideos().add(videoItem);
            cursor.moveToNext();

        }
    }

    /**
     * A null cursor does nothing: the library keeps its previous contents and the listener is not
     * called. Grouping must follow populateVideos because it reads filteredVideos, and it adds
     * into the map that clear emptied.
     */
    public void handleCursor(Loader<Cursor> loader, Cursor cursor) {

        if (cursor != null) {
            populateVideos(cursor);
            FolderGrouper.groupByFolder(library.getFilteredVideos(),library.getVideosByBucket());
            if (listener != null) {
                listener.onVideosLoaded(library);

            }
        }
    }

    public void setListener(VideoLoadListener videoLoadListener) {

        this.listener = videoLoadListener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // For example, sortMode 3 orders the video table by "date_added DESC". The Audio.Media
        // names used here are the shared media column names, which the video table also has.
        switch (sortMode) {
            case 0: {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
            }
            case 1: {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.DISPLAY_NAME + " DESC");
            }
            case 2: {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.DATE_ADDED + " ASC");
            }
            case 3: {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            }
            case 4: {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.SIZE + " ASC");
            }
            case 5: {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.SIZE + " DESC");
            }
            default:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw callback type hands over an Object; the cast relies on the CursorLoader built in
        // onCreateLoader.
        handleCursor(loader, (Cursor) data);
    }

    /**
     * Nothing is released on reset, because the library holds values copied out of the cursor, not
     * the cursor itself.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }
}
