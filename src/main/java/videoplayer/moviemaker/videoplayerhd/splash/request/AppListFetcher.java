/*
 * Fetches the app list for a package from a URL built the same way as AdFetcher's, records the
 * privacy and ac links in AppConfig and delivers parsed AppItem entries to the calling context,
 * which must implement Callback. The isExit flag passes unchanged to the callback and picks the
 * key under which the raw response is saved, so splash and exit responses are kept apart. Failures
 * report a null list.
 */
package videoplayer.moviemaker.videoplayerhd.splash.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;
import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;

public class AppListFetcher {

    Callback callback;

    public interface Callback {
        void onAppsLoaded(ArrayList<AppItem> appList, boolean isExit);
    }

    /**
     * Builds one AppItem per element from three string keys; a missing key or a non-object element
     * makes the result null instead of a partial list.
     */
    public ArrayList<AppItem> parseApps(JSONArray jsonArray) {
        ArrayList<AppItem> appList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem appItem = new AppItem();
                appItem.setApplicationName(jsonArray.getJSONObject(i).getString("application_name"));
                appItem.setApplicationLink(jsonArray.getJSONObject(i).getString("application_link"));
                appItem.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                appList.add(appItem);
            }
            return appList;
        } catch (Exception e) {
            return null;
        }
    }

    public void loadSplashConfig(final Context context, String pack, final boolean isExit) {
        try {
            // A fresh queue for each call, stopped in both listeners after the one response.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = AppConfig.apiUrl + pack + "/" + AppConfig.urlSuffix;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                    try {
                        Log.e("reponse v splash", response.toString());
                        if (response == null) {
                            callback = (AppListFetcher.Callback) context;
                            callback.onAppsLoaded(null, isExit);
                            return;
                        }

                        // Example: isExit true stores the text under exit_json, and false stores
                        // it under splash_json.
                        if (isExit) {
                            AppConfig.saveString(context, "exit_json", response.toString());
                        } else {
                            AppConfig.saveString(context, "splash_json", response.toString());
                        }

                        // These static fields are set before the data array is read, so they
                        // update even if the list later fails to parse; a missing key throws and
                        // the catch reports null.
                        AppConfig.privacyLink = response.getString("privacy_link");
                        AppConfig.acLink = response.getString("ac_link");

                        JSONArray jsonArray = response.getJSONArray("data");
                        // Unlike AdFetcher, no status field is checked; any response carrying a
                        // data array is parsed.
                        if (jsonArray != null) {
                            callback = (AppListFetcher.Callback) context;
                            callback.onAppsLoaded(parseApps(jsonArray), isExit);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback = (AppListFetcher.Callback) context;
                        callback.onAppsLoaded(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (AppListFetcher.Callback) context;
                    callback.onAppsLoaded(null, isExit);
                }
            });
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs synchronously when creating the queue or request throws, before
            // loadSplashConfig returns.
            callback = (AppListFetcher.Callback) context;
            callback.onAppsLoaded(null, isExit);
        }
    }
}
