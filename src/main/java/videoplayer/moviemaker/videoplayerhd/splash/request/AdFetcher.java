/*
 * Fetches the ad list for a package with Volley, parses its data array into AdItem objects and
 * hands the result to the calling context, which must implement Callback. Every failure path,
 * whether in request setup, a network error or an unexpected response, reports null instead of
 * throwing. The raw response text goes to AppConfig.saveString before its status is checked.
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
import videoplayer.moviemaker.videoplayerhd.splash.ads.AdItem;

public class AdFetcher {

    /**
     * Set from a cast of context just before each delivery, so it carries nothing between
     * requests.
     */
    Callback callback;

    public interface Callback {
        void onAdsLoaded(ArrayList<AdItem> ads);
    }

    /**
     * Each array element becomes one AdItem, and the interstitial, native and banner fields get
     * AppConfig.imageUrl in front so they hold full URLs. A missing key or a non-object element
     * throws, and the whole result becomes null rather than a partial list. An empty array yields
     * an empty list.
     */
    public ArrayList<AdItem> parseAds(JSONArray jsonArray) {
        ArrayList<AdItem> ads = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdItem adItem = new AdItem();
                adItem.setApplicationName(jsonArray.getJSONObject(i).getString("application_name"));
                adItem.setApplicationLink(jsonArray.getJSONObject(i).getString("application_link"));
                adItem.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                adItem.setInterstitialLink(AppConfig.imageUrl + jsonArray.getJSONObject(i).getString("interstitial"));
                adItem.setNativeLink(AppConfig.imageUrl + jsonArray.getJSONObject(i).getString("native"));
                adItem.setBannerLink(AppConfig.imageUrl + jsonArray.getJSONObject(i).getString("banner"));
                adItem.setDescription(jsonArray.getJSONObject(i).getString("desc"));
                ads.add(adItem);
            }
            return ads;
        } catch (Exception e) {
            return null;
        }
    }

    public void loadAds(final Context context, String pack) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Example: pack "com.example.app" gives AppConfig.apiUrl + "com.example.app/" +
            // AppConfig.urlSuffix.
            String url = AppConfig.apiUrl + pack + "/" + AppConfig.urlSuffix;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Each call makes its own queue, so the queue is stopped once this single
                    // request has answered.
                    requestQueue.stop();
                    try {
                        Log.e("custom native", response.toString());

                        if (response != null) {
                            // Saved before the status is checked, so a response with status false
                            // is still stored.
                            AppConfig.saveString(context, "ads_json", response.toString());
                            // A missing status or data key throws and ends in the catch below,
                            // which also reports null.
                            if (response.getBoolean("status")) {
                                JSONArray jsonArray = response.getJSONArray("data");

                                if (jsonArray != null) {
                                    callback = (AdFetcher.Callback) context;
                                    // parseAds itself returns null on a malformed entry, so the
                                    // callback must accept null even on this path.
                                    callback.onAdsLoaded(parseAds(jsonArray));
                                    return;
                                }

                                callback = (AdFetcher.Callback) context;
                                callback.onAdsLoaded(null);
                                return;
                            }

                            callback = (AdFetcher.Callback) context;
                            callback.onAdsLoaded(null);
                            return;
                        }
                        callback = (AdFetcher.Callback) context;
                        callback.onAdsLoaded(null);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback = (AdFetcher.Callback) context;
                        callback.onAdsLoaded(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    callback = (AdFetcher.Callback) context;
                    callback.onAdsLoaded(null);
                }
            });
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached synchronously if creating the queue or request throws, so the callback can
            // run before loadAds returns.
            callback = (AdFetcher.Callback) context;
            callback.onAdsLoaded(null);
        }
    }
}
