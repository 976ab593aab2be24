// Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks: video
// and image rows in one SQLite "files" table, video thumbnails in a "thumbnails" table.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String DB_NAME = "host_media.db";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private static final int VIDEO = 1;
    private static final int VIDEO_ID = 2;
    private static final int IMAGES = 3;
    private static final int FILES = 4;
    private static final int VIDEO_THUMBNAILS = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/file", FILES);
        MATCHER.addURI(AUTHORITY, "external/video/thumbnails", VIDEO_THUMBNAILS);
    }

    private SQLiteOpenHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " mime_type TEXT, media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                    + " duration INTEGER, width INTEGER, height INTEGER, resolution TEXT)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " video_id INTEGER, kind INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Table, restriction (with "?" placeholders) and its arguments for a URI.
     */
    private static class Target {
        String table = "files";
        String where;
        List<String> args = new ArrayList<>();

        Target(Uri uri) {
            switch (MATCHER.match(uri)) {
                case VIDEO:
                    where = "media_type=?";
                    args.add(String.valueOf(MEDIA_TYPE_VIDEO));
                    break;
                case VIDEO_ID:
                    where = "media_type=? AND _id=?";
                    args.add(String.valueOf(MEDIA_TYPE_VIDEO));
                    args.add(uri.getLastPathSegment());
                    break;
                case IMAGES:
                    where = "media_type=?";
                    args.add(String.valueOf(MEDIA_TYPE_IMAGE));
                    break;
                case FILES:
                    break;
                case VIDEO_THUMBNAILS:
                    table = "thumbnails";
                    break;
                default:
                    // Only these five URI patterns are served, and any other media URI throws
                    // here, while the device's MediaStore also answers many more, such as audio
                    // and single images.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        String selection(String selection) {
            if (selection == null || selection.isEmpty()) {
                return where;
            }
            return where == null ? selection : where + " AND (" + selection + ")";
        }

        String[] selectionArgs(String[] selectionArgs) {
            List<String> all = new ArrayList<>(args);
            if (selectionArgs != null) {
                all.addAll(Arrays.asList(selectionArgs));
            }
            return all.isEmpty() ? null : all.toArray(new String[0]);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target target = new Target(uri);
        Cursor cursor = helper.getReadableDatabase().query(target.table, projection, target.selection(selection),
                target.selectionArgs(selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        Target target = new Target(uri);
        ContentValues row = new ContentValues(values);
        // Only the list URIs for video and images set media_type; a row inserted through
        // external/file keeps whatever media_type the caller passes, and a single-video URI
        // throws.
        if (match == VIDEO || match == IMAGES) {
            row.put("media_type", match == VIDEO ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE);
        } else if (match != FILES && match != VIDEO_THUMBNAILS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = helper.getWritableDatabase().insert(target.table, null, row);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = new Target(uri);
        int count = helper.getWritableDatabase().delete(target.table, target.selection(selection),
                target.selectionArgs(selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Every update is ignored and reports 0 rows, unlike the device's MediaStore, which changes
     * the matched rows and notifies observers, so a caller that renames or edits a video sees no
     * change on the next query.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * A single video gives its own mime type (so a request for an image of it, as
     * Thumbnails.getThumbnail makes, ends in FileNotFoundException, which the framework turns into
     * a null bitmap).
     */
    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case VIDEO:
                return "vnd.android.cursor.dir/video";
            case VIDEO_ID:
                try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                }
            case IMAGES:
                return "vnd.android.cursor.dir/image";
            case FILES:
                return "vnd.android.cursor.dir/file";
            case VIDEO_THUMBNAILS:
                return "vnd.android.cursor.dir/video_thumb";
            default:
                return null;
        }
    }
}
