package videoplayer.moviemaker.videoplayerhd.splash.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;

/**
 * Shared settings of the splash, exit and ad screens. apiUrl is the app-link server; the
 * default points at this machine, and the host may set another address before a screen loads.
 */
public class AppConfig {
    public static String apiUrl = "http://127.0.0.1:8765";
    public static String urlSuffix = "list.json";
    public static String imageUrl = apiUrl + "/images/";
    public static String acLink = "";
    public static String privacyLink = "";
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    public static boolean rateClicked = false;

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSavedString(Context context, String key) {
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
