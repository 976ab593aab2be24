package tools.videoplayforiphone.com.grouping;

import android.content.Context;

import java.util.Locale;

/**
 * Formats playback times. The adapters keep an instance built from their context; the player
 * uses the static formatTime.
 */
public class TimeFormatter {
    Context context;

    public TimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on: 65000 gives "1:05", 3725000 "1:02:05".
     */
    public static String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
