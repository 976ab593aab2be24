// Stand-in for Glide's loading engine, shared by the Glide stand-ins: decodes a local file path or an http(s) URL
// on a background thread and delivers the Bitmap on the main looper. A failed load delivers null.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapLoader {
    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    private BitmapLoader() {
    }

    public static void load(final String source, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            final Bitmap bitmap = decode(source);
            main.post(() -> callback.onLoaded(bitmap));
        }, "BitmapLoader");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Shows the placeholder (when not 0) at once, then the loaded image; on failure the view keeps
     * what it shows.
     */
    public static void into(String source, int placeholderResId, final ImageView view) {
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        load(source, bitmap -> {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        });
    }

    private static Bitmap decode(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        return null;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                } finally {
                    connection.disconnect();
                }
            }
            // Checked first because Robolectric's legacy BitmapFactory "decodes" even missing files.
            return new File(source).isFile() ? BitmapFactory.decodeFile(source) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
