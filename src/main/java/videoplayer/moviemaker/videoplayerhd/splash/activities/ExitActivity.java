/*
 * Runs the exit screen: a fullscreen activity that shows a grid of promoted apps and asks whether
 * to leave. On "yes" it shows an AdMob interstitial if one is already loaded, then a thank-you
 * dialog that holds a native ad. onCreate prepares the interstitial request, the views and the
 * grid layout manager. The app list arrives later through loadExitContent, either from the network
 * via AppListFetcher and its onAppsLoaded callback or from JSON saved in AppConfig. The list lives
 * in the static AppConfig.exitApps and reaches a single AppListAdapter through showApps, while a
 * connectivity receiver is registered only while the activity is resumed.
 */
package videoplayer.moviemaker.videoplayerhd.splash.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videoplayer.moviemaker.videoplayerhd.R;
import videoplayer.moviemaker.videoplayerhd.splash.adapter.AppListAdapter;
import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;
import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;
import videoplayer.moviemaker.videoplayerhd.splash.receiver.NetworkChangeReceiver;
import videoplayer.moviemaker.videoplayerhd.splash.request.AppListFetcher;

/**
 * Acts as click listener for both answer buttons and as the fetcher's callback, so list results
 * come back to onAppsLoaded on this instance.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListFetcher.Callback {
    private RecyclerView appList;
    private TextView yesButton;
    /**
     * Created in onCreate; loadJsonConfig and loadAppLinks both use it, so they must run after
     * onCreate.
     */
    private AppListFetcher appLinkLoader;
    /**
     * Null until the first showApps call creates it; later calls reuse it.
     */
    private AppListAdapter appAdapter;
    private GridLayoutManager layoutManager;
    private TextView noButton;
    /**
     * Built in onCreate; requestInterstitial and onYesClicked both check it for null before use.
     */
    private InterstitialAd interstitialAd;
    /**
     * Points at the ad container inside the most recently built exit dialog.
     */
    LinearLayout nativeAdContainer;
    /**
     * A new instance is made on each onResume and unregistered in onPause.
     */
    private NetworkChangeReceiver networkReceiver;

    private com.facebook.ads.NativeAd facebookAd;

    /**
     * Builds the interstitial and its listener but does not request an ad; requestInterstitial
     * does that. Only onAdClosed acts: once the user dismisses the interstitial the exit dialog
     * appears, so the dialog follows the ad instead of appearing at the same time.
     */
    private void loadInterstitialAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showExitDialog(ExitActivity.this, facebookAd);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Requests one AdMob native ad and, when it arrives, inflates the exit ad layout, fills it and
     * makes it the container's only child. A failed load leaves the container as it was.
     */
    private void loadNativeAd(final LinearLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView)ExitActivity.this.getLayoutInflater().inflate(R.layout.ad_unit_admob_exit, null);
                ExitActivity.this.populateNativeAd(nativeAd, adView);
                // Clearing first keeps the container to a single ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        VideoOptions adOptions = new VideoOptions.Builder()
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(adOptions)
                .build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, copies the ad's text, image and rating into
     * them, and hides the views for assets the ad lacks.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = (MediaView)adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView)adView.findViewById(R.id.ad_image);

        // Show the media view for video ads, otherwise the first image
        if (vc.hasVideoContent()) {
            // Video ads play in the MediaView, and the static image view is removed from the
            // layout.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();

            // Shows the first entry of the ad's image list.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());

        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon uses GONE so its space collapses, while the optional price, store, rating and
        // advertiser views use INVISIBLE and keep their place in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the ad view is bound with its
        // final contents.
        adView.setNativeAd(nativeAd);
    }


    /**
     * The first call creates the adapter with the given list and attaches the three-column grid
     * layout manager from onCreate. Later calls copy the new items into the existing adapter,
     * which redraws the grid.
     */
    private void showApps(ArrayList<AppItem> apps) {
        if (appAdapter == null) {
            appAdapter = new AppListAdapter(this, apps);
            appList.setLayoutManager(layoutManager);
            appList.setAdapter(appAdapter);
        } else {
            appAdapter.updateApps(apps);
        }
    }

    /**
     * Offline path: reads the JSON saved under "exit_json" and applies it. Empty or missing text
     * leaves everything unchanged.
     */
    private void loadJsonConfig() {
        String json = AppConfig.getSavedString(this, "exit_json");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray array;
            JSONObject object = new JSONObject(json);
            // Only a non-empty value overwrites the AppConfig link, so a config without "ac_link"
            // keeps the earlier one.
            if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                AppConfig.acLink = object.optString("ac_link");
            }
            if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                AppConfig.privacyLink = object.optString("privacy_link");
            }
            // getJSONArray throws when "data" is missing; the catch prints the error, any link
            // already copied above stays set, and the app list is left untouched.
            array = object.getJSONArray("data");
            // An empty array still replaces exitApps with a fresh empty list and shows it,
            // clearing any earlier grid.
            if (array.length() != 0) {
                AppConfig.exitApps = appLinkLoader.parseApps(array);
                showApps(AppConfig.exitApps);
            } else {
                AppConfig.exitApps = new ArrayList<>();
                showApps(AppConfig.exitApps);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * true requests the exit link list and false the splash list; the flag is passed to the
     * fetcher along with the path.
     */
    private void loadAppLinks(boolean exist) {
        if (exist) {
            this.appLinkLoader.loadSplashConfig(this, "/app_link/video_player_movie_maker_exit/", exist);
        } else {
            this.appLinkLoader.loadSplashConfig(this, "/app_link/video_player_movie_maker_splash/", exist);
        }
    }

    private void bindViews() {
        appList = (RecyclerView) findViewById(R.id.rvAppList);
        yesButton = (TextView) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
    }

    /**
     * Does nothing unless loadInterstitialAd has already run.
     */
    private void requestInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * If the interstitial is loaded it is shown, and the dialog appears from onAdClosed; a missing
     * or still-loading ad goes straight to the dialog.
     */
    private void onYesClicked() {
        if (!(interstitialAd != null && interstitialAd.isLoaded())) {
            showExitDialog(ExitActivity.this, facebookAd);
        } else {
            interstitialAd.show();
        }

    }

    /**
     * "Yes" leads to the ad and the exit dialog, while "No" returns to the splash screen; clicks
     * on any other view are ignored.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.txtYes) {
            onYesClicked();
            return;
        }

        if (view.getId() == R.id.txtNo) {
            // NEW_TASK together with CLEAR_TASK removes every activity in the task before
            // SplashActivity starts, so back from the splash cannot return here.
            startActivity(new Intent(ExitActivity.this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    /**
     * Builds a fullscreen translucent dialog with a store-rating link, an exit button and a native
     * ad slot, then shows it.
     */
    public void showExitDialog(Context context, com.facebook.ads.NativeAd ad) {
        final Dialog exitdialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.ad_thankyou_dialog);
        exitdialog.setCancelable(true);
        // Touches outside the dialog do not close it.
        exitdialog.setCanceledOnTouchOutside(false);
        exitdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed, so it cannot dismiss the dialog even though the dialog is
                // cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Cancelling does nothing extra; the activity stays open.
        exitdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        TextView sendfeedback = (TextView) exitdialog.findViewById(R.id.send_feedback);
        sendfeedback.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Tries the market: URI first. If no app handles it, the ActivityNotFoundException
                // falls back to the Play web page for the same package.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        TextView btn_dialogyes = (TextView) exitdialog.findViewById(R.id.exit_dialogtext);
        btn_dialogyes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog window from staying attached to a
                // finished activity. RESULT_OK then reports a confirmed exit to any caller that
                // started this screen for a result.
                exitdialog.dismiss();
                setResult(RESULT_OK);
                finish();

            }
        });
        final LinearLayout layout_nat = (LinearLayout) exitdialog.findViewById(R.id.ll_bg);
        nativeAdContainer = (LinearLayout) exitdialog.findViewById(R.id.native_ad_container);
        // The ad loads asynchronously into the dialog's container; the dialog itself shows at once
        // with the background chosen below.
        loadNativeAd(nativeAdContainer);
        // The background drawable depends on connectivity at the moment the dialog opens.
        layout_nat.setBackgroundResource(AppConfig.isNetworkAvailable(context) ? R.drawable.ad_shape_exit2 : R.drawable.ad_shape_exit3);

        exitdialog.show();
    }


    /**
     * Order matters here. The interstitial must exist before requestInterstitial runs, and the
     * views and layout manager must exist before showApps is called from loadExitContent or the
     * fetcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        loadInterstitialAd(this);
        requestInterstitial();
        appLinkLoader = new AppListFetcher();
        bindViews();
        // Three columns, vertical scrolling, not reversed.
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    }

    /**
     * Left empty, so the back key does nothing here; leaving takes the Yes or No buttons.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Only the exit list is used, and results flagged otherwise are ignored. A null list becomes
     * an empty one, so exitApps is never set to null here and the size check in loadExitContent
     * holds.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> arrayList, boolean isExitList) {
        if (isExitList) {
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            AppConfig.exitApps = arrayList;
            showApps(AppConfig.exitApps);
        }
    }

    /**
     * Online, it shows any cached exitApps at once, then asks the fetcher for a fresh exit list.
     * Offline, it falls back to the saved JSON.
     */
    public void loadExitContent() {
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.exitApps.size() > 0) {
                showApps(AppConfig.exitApps);
            }
            loadAppLinks(true);
            return;
        }
        loadJsonConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is given this activity; creating a new one on each resume matches the
        // single unregister in onPause.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
