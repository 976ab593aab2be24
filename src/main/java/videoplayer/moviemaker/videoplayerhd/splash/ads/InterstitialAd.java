/*
 * Loads a single image ad picked at random from a static list of AdItem entries and reports the
 * result to an AdListener. A caller fills ads, sets a listener and calls showAd, which shuffles
 * the list and passes the first entry to loadAd; that starts an asynchronous Glide bitmap load and
 * records the entry's link. When both bitmap and link are present, notifyIfReady fires onAdLoaded,
 * and the caller binds the ad with showImage and setOpenStoreOnClick. The bitmap, link and flags
 * are static, so all instances share them, and any constructor call or failure clears them for
 * every instance.
 */
package videoplayer.moviemaker.videoplayerhd.splash.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;

public class InterstitialAd {

    private AdListener listener;
    private Context context;

    private static Bitmap bitmap;
    /**
     * True from the start of loadAd until the bitmap arrives or a failure resets it; while it is
     * true, showAd refuses to start another load.
     */
    private static boolean adLoading;
    /**
     * Makes onAdLoaded fire once per load; set when the ad is reported ready and cleared by reset
     * or by showAd's rejected and offline paths.
     */
    private static boolean adShowing;

    /**
     * Static pool that showAd shuffles in place; if it is empty when showAd runs, the listener
     * gets No Ads Found.
     */
    public static ArrayList<AdItem> ads = new ArrayList<>();

    public static class AdListener {
        public void onAdLoaded() {}
        public void onAdFailed(String message) {}
    }

    private static String clickUrl = "";

    public InterstitialAd(Context context) {
        this.context = context;
        // Clears the shared static state, so creating a second instance discards an ad that
        // another instance has loaded.
        reset();
    }

    /**
     * Requests nothing when context is null; otherwise the result arrives later through one of the
     * two target callbacks.
     */
    private void loadImage(String imageUrl) {
        if (context != null) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null && !resource.equals("")) {
                                // The bitmap is stored and adLoading cleared before notifyIfReady,
                                // so the check sees the new image and a later showAd may start a
                                // new load.
                                bitmap = resource;
                                adLoading = false;
                                notifyIfReady();
                            } else {
                                notifyFailure("Can't load ad1 try again");
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            notifyFailure("Can't load ad1 try again");
                        }
                    });
        }

    }

    private void loadAd(AdItem ad) {
        try {
            adLoading = true;
            loadImage(ad.getNativeLink());
            clickUrl = ad.getApplicationLink();
            // Checked again because the image callback may have run before clickUrl was set;
            // whichever of the two calls finds both bitmap and link reports the ad.
            notifyIfReady();
        } catch (Exception e) {
            notifyFailure("" + e.getMessage());
        }
    }

    private void notifyFailure(String message) {
        // State is reset before notifying, so the listener sees it cleared and can call showAd
        // again at once.
        reset();
        if (listener != null) {
            listener.onAdFailed(message);
        }
    }

    private static void reset() {
        clickUrl = "";
        bitmap = null;

        adLoading = false;
        adShowing = false;
    }

    private void notifyIfReady() {
        if (!adShowing) {
            // Example: just after loadAd the link is set but the bitmap is still null, so nothing
            // fires; when Glide later stores the bitmap, this branch runs and onAdLoaded is called
            // once.
            if (!clickUrl.equalsIgnoreCase("") && bitmap != null) {
                adShowing = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else {
                adShowing = false;
            }
        }
    }

    public Boolean isNetworkAvailable(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();


        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Shuffling and then taking index 0 picks a random entry; a null entry or an exception while
     * loading is reported through onAdFailed.
     */
    public void showAd() {
        if (isNetworkAvailable(context)) {
            if (listener != null) {
                if (!adLoading) {
                    if (ads != null && ads.size() > 0) {
                        Collections.shuffle(ads);
                        try {
                            if (ads.get(0) != null) {
                                loadAd(ads.get(0));
                            } else {
                                notifyFailure("No Ads Found");
                            }
                        } catch (Exception e) {
                            notifyFailure("" + e.getMessage());
                        }
                    } else if (ads != null && ads.size() > 0) {

                    } else {
                        notifyFailure("No Ads Found");
                    }

                } else {
                    adShowing = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                adShowing = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }

        } else {
            // Without a connection the ad is still loaded; the missing connection is only logged.
            adShowing = false;
            if (listener != null) {
                if (!adLoading) {
                    if (ads != null && ads.size() > 0) {
                        Collections.shuffle(ads);
                        try {
                            if (ads.get(0) != null) {
                                loadAd(ads.get(0));
                            } else {
                                notifyFailure("No Ads Found");
                            }
                        } catch (Exception e) {
                            notifyFailure("" + e.getMessage());
                        }

                    } else if (ads != null && ads.size() > 0) {

                    } else {
                        notifyFailure("No Ads Found");
                    }
                } else {
                    adShowing = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                adShowing = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }

            Log.v("PubAdInterstitial", "Check your internet connection.");
        }

    }

    public void setOpenStoreOnClick(View interstitialWebView) {
        interstitialWebView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // clickUrl is read at click time, not when the listener is attached, so the
                    // view opens whichever ad loaded last; if no app can handle the link, a toast
                    // is shown.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));

                } catch (ActivityNotFoundException anfe) {
                    if (context != null) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void showImage(ImageView interstitialImageView) {
        // Shows the shared bitmap, which stays null until an ad has loaded.
        interstitialImageView.setImageBitmap(bitmap);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
