package tools.videoplayforiphone.com.Services1;

import android.database.Cursor;
import android.net.Uri;

import host.MediaStoreProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/** The media store, keeping each cursor it hands out so a test can see that all were closed. */
public class TrackedMediaStore extends MediaStoreProvider {
    static final List<Cursor> cursors = new CopyOnWriteArrayList<>();

    static void install() {
        cursors.clear();
        Robolectric.setupContentProvider(TrackedMediaStore.class, AUTHORITY);
    }

    static boolean allClosed() {
        return cursors.stream().allMatch(Cursor::isClosed);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        cursors.add(cursor);
        return cursor;
    }
}
