package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Reads the app's saved state: whether a scan has stored its lists, and whether storage may be
 * read.
 */
public class AppPrefs {
    Context context;

    public AppPrefs(Context context) {
        this.context = context;
    }

    /**
     * True once MediaDataService has saved the video list under "ALL_VIDEO1".
     */
    public boolean hasSavedState() {
        return PreferenceManager.getDefaultSharedPreferences(context).contains("ALL_VIDEO1");
    }

    /**
     * True when the storage permission is granted.
     */
    public boolean isAllowed() {
        return context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
