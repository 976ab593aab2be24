// Stand-in for the device around the app (media store, media files, granted permissions, network
// broadcast, the screen): static helpers shared by the tests and AppRunner.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Device {
    private Device() {
    }

    /**
     * Registers MediaStoreProvider for authority "media" (a fresh, empty store).
     */
    public static MediaStoreProvider installMediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    /**
     * Adds a video row for the file to the media store and registers the file with
     * ShadowMediaPlayer so MediaPlayer/VideoView can "play" it. Returns the row's content URI.
     */
    public static Uri addVideo(File file, int durationMs, int width, int height) {
        Application app = RuntimeEnvironment.getApplication();
        String path = file.getAbsolutePath();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File parent = file.getAbsoluteFile().getParentFile();
        String parentPath = parent == null ? "/" : parent.getPath();
        long modifiedMs = file.lastModified() > 0 ? file.lastModified() : System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("_size", file.length());
        values.put("bucket_display_name", parent == null ? "0" : parent.getName());
        values.put("bucket_id", String.valueOf(parentPath.toLowerCase().hashCode()));
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", modifiedMs / 1000);
        values.put("datetaken", modifiedMs);
        values.put("mime_type", "video/mp4");
        values.put("width", width);
        values.put("height", height);
        values.put("resolution", width + "x" + height);
        values.put("duration", durationMs);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), info);
        return uri;
    }

    /**
     * Grants what a user allows at the permission prompts.
     */
    public static void grantUserPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The sticky CONNECTIVITY_CHANGE broadcast a device sends; receivers registered later get it too.
     */
    @SuppressWarnings("deprecation")
    public static void sendConnectivityBroadcast() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (where Volley, loaders and AsyncTasks deliver from their background
     * threads) until cond holds or timeoutMs passes; returns cond's last value.
     */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
    }

    /**
     * Text of each shown view (TextView text, or an image button's content description), ordered
     * top to bottom, then left to right, by on-screen location; one per line.
     */
    public static String screenText(Activity activity) {
        List<ScreenItem> items = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), items);
        items.sort((a, b) -> a.y != b.y ? Integer.compare(a.y, b.y) : Integer.compare(a.x, b.x));
        StringBuilder text = new StringBuilder();
        for (ScreenItem item : items) {
            text.append(item.text).append('\n');
        }
        return text.toString();
    }

    private static class ScreenItem {
        int x;
        int y;
        String text;
    }

    private static void collect(View view, List<ScreenItem> items) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
        } else if (view instanceof ImageButton) {
            text = view.getContentDescription();
        }
        if (text != null && text.toString().trim().length() > 0) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            ScreenItem item = new ScreenItem();
            item.x = location[0];
            item.y = location[1];
            item.text = text.toString().trim().replace('\n', ' ');
            items.add(item);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), items);
            }
        }
    }

    /**
     * Draws the window into a PNG (real pixels need @GraphicsMode(NATIVE)).
     */
    public static File screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsoluteFile();
    }
}
