/*
 * Wraps Android SharedPreferences to store strings and ints under keys. Four methods use the app's
 * default preferences with fixed keys and string values. Every other method reads or writes the
 * private "ConnectPreferences" file. The writers into that file differ only in name and in whether
 * they log, and they share one key space, so a value written by writeIntCount with a key can be
 * read back by readIntSetting with the same key. Readers differ in the default they return when a
 * key is absent, and every write uses commit, which writes synchronously before the method
 * returns.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PrefUtils {

    /**
     * Stores the string exactly as given under a fixed key in the default preferences, with no
     * parsing or checking.
     */
    public static void setAllVideoPref(Context ctx, String pref) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("ALL_VIDEO1", pref).commit();
    }

    public static void setAllAlbumPref(Context ctx, String pref) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("ALL_AL1", pref).commit();
    }

    public static void setExtensionPref(Context ctx, String pref) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("PREF_EXTENTION1", pref).commit();
    }

    /**
     * Paths are kept as one string. VideoScanner expects a JSON array of folder paths here and
     * decodes it with Gson.
     */
    public static void setPathsPref(Context ctx, String pref) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("PREF_PATHS1", pref).commit();
    }

    /**
     * Returns "" when nothing was stored, which VideoScanner treats as no saved folders.
     */
    public static String getPathsPref(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("PREF_PATHS1", "");
    }

    public static String getExtensionPref(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("PREF_EXTENTION1", "");
    }

    /**
     * Returns 0 for a missing key. SharedPreferences throws ClassCastException if the key holds a
     * string, such as one written by writeStringOption or saveStringPref.
     */
    public static int readIntSlot(Context context, String setting) {
        // Logs at error level under tag "Utils1" with the key name. The writers also log the
        // value.
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getInt(setting, 0);
    }

    public static void writeIntSlot(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        // commit blocks until the write is stored, and its boolean result is discarded, so callers
        // cannot tell whether the write succeeded.
        editor.commit();
    }

    public static int readIntValue(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getInt(setting, 0);
    }

    public static void writeIntValue(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

    /**
     * Returns "0" for a missing key. Unlike readStringLogged, this reader does not log.
     */
    public static String readStringValue(Context context, String setting) {
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getString(setting, "0");
    }

    public static void writeIntCount(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

    public static void writeIntLimit(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

    /**
     * An unset key reads as 50. After writeIntLimit(ctx, "k", 10) it reads 10, and
     * readIntSlot(ctx, "k") also returns 10, since both use the same file and key space.
     */
    public static int readIntLimit(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getInt(setting, 50);
    }

    /**
     * Returns 5 for a missing key. The same key read through readIntSlot would give 0 instead, so
     * the default depends on which reader is used.
     */
    public static int readIntCount(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getInt(setting, 5);
    }

    public static void writeIntOption(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

    /**
     * Returns 30 for a missing key. The stored value itself is shared with every other int reader
     * in this file.
     */
    public static int readIntOption(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getInt(setting, 30);
    }

    /**
     * Writes without logging. writeStringSetting does the same write but logs the key and value.
     */
    public static void writeStringOption(Context context, String setting, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(setting, value);
        editor.commit();
    }

    public static int readIntSetting(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getInt(setting, 0);
    }

    public static void writeIntSetting(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

    public static void writeStringSetting(Context context, String setting, String value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(setting, value);
        editor.commit();
    }

    /**
     * Returns "0:1:5" for a missing key. Splitting that default on ":" yields three parts.
     */
    public static String readStringPref(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getString(setting, "0:1:5");
    }

    public static void storeStringPref(Context context, String setting, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(setting, value);
        editor.commit();
    }

    /**
     * Same lookup and "0" default as readStringValue, also without logging.
     */
    public static String readStringQuiet(Context context, String setting) {
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getString(setting, "0");
    }

    /**
     * VideoScanner calls this with a folder path as the key. A missing key yields "0", which the
     * scanner treats as the folder being included.
     */
    public static String readStringLogged(Context context, String setting) {
        Log.e("Utils1", "Get:" + setting);
        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return sharedPref.getString(setting, "0");
    }

    /**
     * Performs the same int write as writeIntSetting and saveIntPref, so any of them can overwrite
     * a value the others wrote under the same key.
     */
    public static void storeIntPref(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

    public static void saveStringPref(Context context, String setting, String value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(setting, value);
        editor.commit();
    }

    public static void saveIntPref(Context context, String setting, int value) {
        Log.e("Utils1", "Saving:" + setting + ":" + value);

        SharedPreferences sharedPref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(setting, value);
        editor.commit();
    }

}
