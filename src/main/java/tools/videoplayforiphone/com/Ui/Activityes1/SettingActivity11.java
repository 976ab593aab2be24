/*
 * Settings screen that edits three string preferences through PrefUtils and reports to its caller
 * whether any of them changed. It also shows two kinds of ads. onCreate inflates the layout,
 * starts a native ad request for the llAd container and a Facebook interstitial request, and sets
 * up the toolbar. It then runs initViews, which loads the stored values into the checkboxes, and
 * setListeners, which wires the click handlers; setListeners depends on the fields that initViews
 * assigns. Each handler that writes a preference also sets settingsChanged, which onBackPressed
 * returns as the result. The native ad arrives later in NativeAdLoadedListener, which inflates an
 * ad view, fills it through populateNativeAdView and swaps it into the container.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Ui.BaseToolbarActivity;

import videoplayer.moviemaker.videoplayerhd.R;

public class SettingActivity11 extends BaseToolbarActivity {
    CheckBox foldersCheckBox;
    CheckBox lastPlayedCheckBox;
    RelativeLayout folderLayout;
    RelativeLayout lastPlayLayout;
    RelativeLayout resumeLayout;
    /**
     * Set to true by every handler that writes a preference and never set back to false here, so
     * one change marks the whole visit as changed.
     */
    boolean settingsChanged = false;
    /**
     * Kept in a field so the load callback can check and show the same instance that was created.
     */
    private InterstitialAd fbInterstitialAd;

    /**
     * Builds an AdMob loader for one unified native ad with default video options. On success,
     * NativeAdLoadedListener places the ad in the given container. A failed load does nothing, so
     * the container keeps whatever it already holds.
     */
    private void loadNativeAd(LinearLayout linearLayout) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.admob_native));
        adLoaderBuilder.forUnifiedNativeAd(new NativeAdLoadedListener(linearLayout));
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        adLoaderBuilder.withAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds each asset of the loaded ad to its child view in the inflated layout, then hands the
     * ad to the view once every asset view is registered. Video ads use the MediaView and hide the
     * ImageView. Other ads show the first image of the ad, so a non-video ad is assumed to carry
     * at least one image: get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Optional assets missing from the ad are hidden with INVISIBLE, so they keep their
        // layout space; the missing icon is hidden with GONE instead.
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Runs last, after every asset view above is registered on the ad view.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Creates a Facebook interstitial and shows it whenever its load completes, over this screen
     * if it is still open. Errors, display, dismissal, clicks and impressions are all ignored.
     */
    private void loadFacebookInterstitial() {
        this.fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        this.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {
                // Checks the field and its loaded state before show(), rather than relying on the
                // callback alone.
                if (SettingActivity11.this.fbInterstitialAd != null && SettingActivity11.this.fbInterstitialAd.isAdLoaded()) {
                    SettingActivity11.this.fbInterstitialAd.show();
                }
            }

            public void onError(Ad ad, AdError error) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.fbInterstitialAd.loadAd();
    }

    /**
     * Must run after setContentView and setupToolbar, because it uses the support action bar and
     * looks up the row layouts and checkboxes. The checkboxes take their state from stored
     * strings. last_played checks its box for any value other than "0". AUTO_ROTATED1 checks its
     * box only for "0".
     */
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Drawing the system bar backgrounds is what setStatusBarColor needs. The check on
            // API 21 guards both calls.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        this.lastPlayLayout = (RelativeLayout) findViewById(R.id.last_play);
        this.folderLayout = (RelativeLayout) findViewById(R.id.folder_layout);
        this.lastPlayedCheckBox = (CheckBox) findViewById(R.id.last_check);
        this.foldersCheckBox = (CheckBox) findViewById(R.id.check_folders);
        this.resumeLayout = (RelativeLayout) findViewById(R.id.resume_layout);
        if (PrefUtils.readStringValue(getApplicationContext(), "last_played").equals("0")) {
            this.lastPlayedCheckBox.setChecked(false);
        } else {
            this.lastPlayedCheckBox.setChecked(true);
        }
        // "AUTO_ROTATED1" is stored inverted: "0" means the folder option is checked
        if (PrefUtils.readStringValue(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            this.foldersCheckBox.setChecked(true);
        } else {
            this.foldersCheckBox.setChecked(false);
        }
    }

    /**
     * Wires four toggle handlers and the resume dialog. Each toggle reads the stored value rather
     * than the checkbox, flips it, and forces the checkbox to match. Because of that, a tap on a
     * checkbox and a tap on its row behave the same, and the setChecked call overrides the state
     * the checkbox gave itself on the tap.
     */
    public void setListeners() {
        this.lastPlayedCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity11.this.settingsChanged = true;
                // Only "1" counts as on. For example, stored "1" unchecks the box and stores "0".
                // Stored "0", or any other value, checks the box and stores "1".
                if (PrefUtils.readStringValue(SettingActivity11.this.getApplicationContext(), "last_played").equals("1")) {
                    SettingActivity11.this.lastPlayedCheckBox.setChecked(false);
                    PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "last_played", "0");
                    return;
                }
                SettingActivity11.this.lastPlayedCheckBox.setChecked(true);
                PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "last_played", "1");
            }
        });
        // Same toggle as the checkbox above, so a tap anywhere on the row flips the setting.
        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity11.this.settingsChanged = true;
                if (PrefUtils.readStringValue(SettingActivity11.this.getApplicationContext(), "last_played").equals("1")) {
                    SettingActivity11.this.lastPlayedCheckBox.setChecked(false);
                    PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "last_played", "0");
                    return;
                }
                SettingActivity11.this.lastPlayedCheckBox.setChecked(true);
                PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "last_played", "1");
            }
        });
        this.foldersCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity11.this.settingsChanged = true;
                // Inverted, as in initViews. Stored "1" becomes "0" and checks the box. Any other
                // value becomes "1" and unchecks it.
                if (PrefUtils.readStringValue(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1").equals("1")) {
                    SettingActivity11.this.foldersCheckBox.setChecked(true);
                    PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "0");
                    return;
                }
                SettingActivity11.this.foldersCheckBox.setChecked(false);
                PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "1");
            }
        });
        // Same toggle as the folder checkbox above, applied to a tap on its row.
        this.folderLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity11.this.settingsChanged = true;
                if (PrefUtils.readStringValue(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1").equals("1")) {
                    SettingActivity11.this.foldersCheckBox.setChecked(true);
                    PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "0");
                    return;
                }
                SettingActivity11.this.foldersCheckBox.setChecked(false);
                PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "1");
            }
        });
        this.resumeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens a single-choice list built from the resume array, with the stored
                // SHOW_RESUME1 index preselected. The stored value must parse as a decimal int;
                // otherwise parseInt throws NumberFormatException before the dialog appears. The
                // positive button only dismisses the dialog, because each choice is saved as soon
                // as it is picked.
                new MaterialDialog.Builder(SettingActivity11.this).title("Resume").items(R.array.resume).onPositive(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                    }
                }).itemsCallbackSingleChoice(Integer.parseInt(PrefUtils.readStringValue(SettingActivity11.this.getApplicationContext(), "SHOW_RESUME1")), new MaterialDialog.ListCallbackSingleChoice() {
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        SettingActivity11.this.settingsChanged = true;
                        // Stores the zero-based position. For example, picking the third item
                        // writes "2", and the next opening preselects that item.
                        PrefUtils.storeStringPref(SettingActivity11.this.getApplicationContext(), "SHOW_RESUME1", String.valueOf(which));
                        // Returning true lets the dialog accept the picked item as its current
                        // choice.
                        return true;
                    }
                }).show();
            }
        });
    }

    /**
     * Always returns RESULT_OK with extra "a", true once any setting on this screen was
     * changed.
     */
    public void onBackPressed() {
        Log.d("TAG", "onBackPressed: " + this.settingsChanged);
        Intent intent = new Intent();
        // The extra goes into the result before super.onBackPressed finishes the activity, so the
        // caller receives it.
        intent.putExtra("a", this.settingsChanged);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Order matters here. setContentView comes first so the ad container, toolbar and rows exist.
     * setupToolbar comes before initViews, which reads the support action bar that setupToolbar
     * installs.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        loadNativeAd((LinearLayout) findViewById(R.id.llAd));
        loadFacebookInterstitial();
        setupToolbar(R.string.tital_settings, true);
        initViews();
        setListeners();
    }

    /**
     * Holds the container given at request time so the ad view can be placed there when the loader
     * calls back.
     */
    class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        final LinearLayout adContainer;

        NativeAdLoadedListener(LinearLayout linearLayout) {
            this.adContainer = linearLayout;
        }

        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
            // Inflated without a parent; addView then gives it layout params from the container.
            final UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) SettingActivity11.this.getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
            SettingActivity11.this.populateNativeAdView(nativeAd, unifiedNativeAdView);
            // Clearing first keeps at most one ad view in the container if this callback runs
            // again.
            this.adContainer.removeAllViews();
            this.adContainer.addView(unifiedNativeAdView);
        }
    }
}
