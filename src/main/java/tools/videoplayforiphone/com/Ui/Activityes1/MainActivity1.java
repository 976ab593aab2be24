/*
 * Shows the device's videos grouped into folder albums, with search, multi-select delete, a
 * properties summary, ad slots and a rate prompt. onCreate sets up the toolbar and views.
 * loadMedia then either registers a VideoLoader at once or asks for runtime permissions, and
 * onRequestPermissionsResult registers the loader after a grant. The loader reports through
 * onVideosLoaded, which refills the VideoLibrary collections and calls populateAlbums to turn the
 * per-folder map into FolderItem entries. Those entries live in the static PlaybackRegistry.items
 * list, and adapter selection positions index that list, so select-all, delete, properties and the
 * last-play button all read it directly.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tools.videoplayforiphone.com.AppController1;
import tools.videoplayforiphone.com.Extra1.AppPrefs;
import tools.videoplayforiphone.com.Extra1.PlaybackRegistry;
import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.VideoPlayerActivity;
import tools.videoplayforiphone.com.Ui.BaseToolbarActivity;
import tools.videoplayforiphone.com.Ui.adapter.AlbumAdapter;
import tools.videoplayforiphone.com.Ui.adapter.SearchAdapter;
import tools.videoplayforiphone.com.grouping.FolderGrouper;
import tools.videoplayforiphone.com.loader.VideoLoadHost;
import tools.videoplayforiphone.com.loader.VideoLoader;
import tools.videoplayforiphone.com.loader.VideoLibrary;
import tools.videoplayforiphone.com.model.AlbumGroup;
import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.model.VideoItem;
import tools.videoplayforiphone.com.widgets1.ClearableAutoCompleteTextView;
import tools.videoplayforiphone.com.widgets1.CustomTextView;
import videoplayer.moviemaker.videoplayerhd.R;
import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;

/**
 * Registers itself as the VideoLoader listener, so onVideosLoaded runs whenever a loader created
 * in loadMedia or onRequestPermissionsResult delivers results.
 */
public class MainActivity1 extends BaseToolbarActivity implements VideoLoadHost.VideoLoadListener {
    ArrayList<VideoItem> allItems;
    /**
     * Static, so the instance is shared beyond this activity object; populateAlbums replaces it
     * with a new adapter on every call, and the click handlers always read whichever instance is
     * current.
     */
    public static AlbumAdapter albumAdapter;
    LinearLayout bottomMenuLayout;
    Context context;
    LinearLayout fabLayout;
    private LinearLayout noMediaLayout;
    private RecyclerView albumRecyclerView;
    private ProgressBar loadingProgress;
    ImageView selectAllIcon;
    ImageView deleteIcon;
    ImageView shareIcon;
    AppPrefs appPreferences;
    boolean hasSavedState = false;
    ArrayList<String> folderNames = new ArrayList<>();
    public static boolean permissionsGranted;
    private Toolbar toolbar;
    /**
     * Holds two roles: populateAlbums appends every video to it and hands it to the SearchAdapter,
     * and a tap on a search suggestion clears it and refills it with the list passed to the
     * player.
     */
    ArrayList<VideoItem> selectedItems;
    public ClearableAutoCompleteTextView searchBox;
    public ImageView searchIcon;
    /**
     * Set only in onVideosLoaded; populateAlbums reads it, so populateAlbums must not run before
     * the first load callback.
     */
    VideoLibrary dataModel;
    private boolean pendingLoad = false;
    /**
     * Created only after the storage-write and phone-state permissions are granted, or directly
     * below API 23.
     */
    VideoLoader videoLoader;
    LinearLayout lastPlayLayout;
    private InterstitialAd interstitialAd;
    SearchAdapter searchAdapter;
    public static boolean firstLaunch = true;
    /**
     * Orders by bucketName, ascending and ignoring case.
     */
    public static Comparator<VideoItem> sortByBucketName = new Comparator<VideoItem>() {
        public int compareItems(VideoItem vItem1, VideoItem vItem2) {
            return vItem1.bucketName.compareToIgnoreCase(vItem2.bucketName);
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Orders by duration, largest first, by subtracting v1 from v2: durations 5000 and 3000 give
     * 3000 - 5000 = -2000, so the 5000 item sorts ahead.
     */
    public static Comparator<VideoItem> sortByDurationDesc = new Comparator<VideoItem>() {
        public int compareItems(VideoItem v1, VideoItem v2) {
            return v2.duration - v1.duration;
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Ascending by getTitle, ignoring case.
     */
    public static Comparator<AlbumGroup> sortFoldersByName = new Comparator<AlbumGroup>() {
        public int compareItems(AlbumGroup vItem1, AlbumGroup vItem2) {
            return vItem1.getTitle().compareToIgnoreCase(vItem2.getTitle());
        }

        @Override
        public int compare(AlbumGroup o1, AlbumGroup o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Parses each item's size string as an int and puts the larger first; a size that is not a
     * whole number in int range makes Integer.parseInt throw NumberFormatException in the middle
     * of sorting.
     */
    public static Comparator<VideoItem> sortBySizeDesc = new Comparator<VideoItem>() {
        public int compareItems(VideoItem v1, VideoItem v2) {
            return Integer.parseInt(v2.size) - Integer.parseInt(v1.size);
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Ascending by title, ignoring case.
     */
    public static Comparator<VideoItem> sortByTitle = new Comparator<VideoItem>() {
        public int compareItems(VideoItem v1, VideoItem v2) {
            return v1.title.compareToIgnoreCase(v2.title);
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Descending by mimeType, ignoring case, because the arguments are swapped and v2 is compared
     * against v1.
     */
    public static Comparator<VideoItem> sortByMimeTypeDesc = new Comparator<VideoItem>() {
        public int compareItems(VideoItem v1, VideoItem v2) {
            return v2.mimeType.compareToIgnoreCase(v1.mimeType);
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Newest dateTaken first; it uses explicit comparisons rather than subtraction, so any two
     * values compare without overflow.
     */
    public static Comparator<VideoItem> sortByDateDesc = new Comparator<VideoItem>() {
        public int compareItems(VideoItem v1, VideoItem v2) {
            if (v1.dateTaken > v2.dateTaken) {
                return -1;
            }
            if (v1.dateTaken < v2.dateTaken) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };

    /**
     * Orders by pixel area, largest first. With v1 at 1920x1080 (2073600) and v2 at 1280x720
     * (921600), the result is 921600 - 2073600, a negative value, so the larger frame sorts ahead.
     * Every comparison is also logged.
     */
    public static Comparator<VideoItem> sortByResolution = new Comparator<VideoItem>() {
        public int compareItems(VideoItem v1, VideoItem v2) {
            Log.e("sortingresolution", String.valueOf(v2.width * v2.height - v1.width * v1.height));
            return v2.width * v2.height - v1.width * v1.height;
        }

        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return compareItems(o1, o2);
        }
    };
    /**
     * Turns a byte count into a readable string in steps of 1024, with the unit index taken as
     * floor(log base 1024 of size). For 1536, log10 1536 / log10 1024 is about 1.06, so the index
     * is 1 and 1536 / 1024 = 1.5 gives "1.5 KB". For 500 the index is 0 and the result is "500 B".
     * Zero or negative sizes return "0" early, since the log is undefined there.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0";
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat format = new DecimalFormat("#,##0.#");
        return format.format(size / Math.pow(1024, digitGroups)) +
                " " + new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }
    /**
     * Returns every item that occurs more than once in the list, as judged by VideoItem's equals
     * and hashCode; tempSet.add fails on the second sighting. For [a, b, a, a] the result is {a},
     * and each repeated item appears once however many copies exist.
     */
    public static Set<VideoItem> findDuplicates(List<VideoItem> listContainingDuplicates) {

        final Set<VideoItem> duplicates = new HashSet<>();
        final Set<VideoItem> tempSet = new HashSet<>();

        for (final VideoItem yourItem : listContainingDuplicates) {

            if (!tempSet.add(yourItem)) {
                duplicates.add(yourItem);
            }
        }

        return duplicates;
    }
    /**
     * Requests one native ad for the ad unit string resource. When it loads, the ad layout is
     * inflated, filled by populateNativeAd and put in as the only child of the given container.
     * The failure callback is empty, so on failure the container keeps whatever it already shows.
     */
    private void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) MainActivity1.this.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                MainActivity1.this.populateNativeAd(unifiedNativeAd, unifiedNativeAdView);
                // Existing children are removed first, so a later successful load replaces the
                // previous ad instead of stacking beside it.
                linearLayout.removeAllViews();
                linearLayout.addView(unifiedNativeAdView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Binds the ad's assets to the views of the inflated layout: each asset view is registered on
     * the UnifiedNativeAdView and filled, and setNativeAd runs only after all of them.
     */
    private void populateNativeAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        // Exactly one of the media view and the image view is kept: the chosen one is registered
        // and the other is set to View.GONE. On the image branch the first entry of the ad's image
        // list is shown, so that list must be non-empty there.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // A missing icon gets GONE and collapses, while a missing price, store, rating or
        // advertiser below gets INVISIBLE and keeps its space.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }
    /**
     * On API 23 and up, adds the permission to the list if it is not granted. Returns true when
     * nothing was added, otherwise the platform's rationale flag, so false means the permission is
     * missing and no rationale is to be shown.
     */
    private boolean addIfPermissionMissing(final List<String> list, final String s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
            list.add(s);
            return shouldShowRequestPermissionRationale(s);
        }
        return true;
    }
    /**
     * Both lists must exist before initViews, because initViews calls loadMedia and the load
     * callback later appends to selectedItems in populateAlbums.
     */
    private void initLists() {
        this.allItems = new ArrayList<VideoItem>();
        this.selectedItems = new ArrayList<>();
        this.initViews();
    }
    /**
     * Looks up the views and configures the album list. It then creates an empty adapter, starts
     * loading and attaches the bottom-bar listeners, in that order.
     */
    private void initViews() {
        this.bottomMenuLayout = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        this.loadingProgress = (ProgressBar) findViewById(R.id.images_loader);
        this.noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        this.fabLayout = (LinearLayout) findViewById(R.id.lin_fab_button);
        this.lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        this.selectAllIcon = (ImageView) findViewById(R.id.menu_allselect);
        this.deleteIcon = (ImageView) findViewById(R.id.menu_delete);
        this.shareIcon = (ImageView) findViewById(R.id.menu_share);
        this.albumRecyclerView = (RecyclerView) findViewById(R.id.album_recyclerview);
        this.albumRecyclerView.setHasFixedSize(true);
        this.albumRecyclerView.setItemViewCacheSize(20);
        this.albumRecyclerView.setDrawingCacheEnabled(true);
        this.albumRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A span count of 1 makes the grid a single-column list.
        this.albumRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // An empty album list means nothing was loaded, so a toast is shown instead of
                // launching. Otherwise the player opens only if at least one stored last-play key
                // is non-empty. The position key is parsed with Integer.valueOf, so it has to hold
                // a decimal integer whenever this branch runs.
                if (PlaybackRegistry.items.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                } else if (!PrefUtils.readStringValue(context, "LAST_POSITON1").isEmpty() || !PrefUtils.readStringValue(context, "LAST_GROUP_POSITON1").isEmpty()) {
                    final Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("position", Integer.valueOf(PrefUtils.readStringValue(context, "LAST_POSITON1")));
                    intent.putExtra("group", PrefUtils.readStringValue(context, "LAST_GROUP_POSITON1"));
                    intent.putExtra("type", "lastplay");
                    intent.putExtra("loadad", true);
                    // Request code 200; onActivityResult only forwards to super, so the result is
                    // not inspected here.
                    startActivityForResult(intent, 200);
                }
            }
        });
        // Adapter without data; populateAlbums swaps in one backed by PlaybackRegistry.items once
        // videos load.
        albumAdapter = new AlbumAdapter(this);
        this.loadMedia();
        // Must run after the view lookups above, because the listeners go on selectAllIcon,
        // deleteIcon and shareIcon.
        this.setupClickListeners();
    }
    /**
     * Creates the interstitial for the ad unit string resource. The field is assigned inside the
     * expression, so it is already set when the listener reads it back. All other callbacks are
     * empty.
     */
    private void loadInterstitialAd() {
        (this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial))).setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (MainActivity1.this.interstitialAd != null) {
                    if (!MainActivity1.this.interstitialAd.isAdLoaded()) {
                        return;
                    }
                    MainActivity1.this.interstitialAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
    }
    /**
     * Gathers the missing storage-write and phone-state permissions and asks for all of them in
     * one request with code 1; when none is missing it returns without prompting. deniedLabels only
     * records labels for permissions whose rationale flag was false, and both branches send the
     * same request, so the request does not depend on it.
     */
    private void requestStoragePermissions() {
        final List<String> list = new ArrayList<String>();
        final List<String> deniedLabels = new ArrayList<String>();
        if (!this.addIfPermissionMissing(list, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            deniedLabels.add("Read Storage");
        }
        if (!this.addIfPermissionMissing(list, "android.permission.READ_PHONE_STATE")) {
            deniedLabels.add("Phone state");
        }
        if (list.size() <= 0) {
            return;
        }
        if (deniedLabels.size() > 0) {
            for (int i = 0; i < 1; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(list.toArray(new String[list.size()]), 1);
                }
            }
            return;
        }
        Log.e("outsiceforloop0", "forloop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(list.toArray(new String[list.size()]), 1);
        }
    }
    /**
     * Explains why access to system write settings is needed. On OK it opens the platform screen
     * that grants it, addressed to this app by a package: URI built from getPackageName.
     */
    private void showWriteSettingsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                final Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + MainActivity1.this.getPackageName()));
                intent.setData(Uri.parse("package:" + MainActivity1.this.getPackageName()));
                MainActivity1.this.startActivity(intent);
            }
        });
        builder.show();
    }
    /**
     * Delays the rate dialog by 500 ms on a Handler bound to the calling thread's looper; onResume
     * calls it, so the dialog is built on the main thread.
     */
    private void scheduleRateDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showRateDialog();
            }
        }, 500);
    }
    /**
     * Full-screen translucent dialog sized to the display's pixel dimensions. Back closes it, but a touch outside does not. The remind and no-thanks
     * buttons only dismiss it, and rate-now opens the store page first.
     */
    private void showRateDialog() {
        final Dialog dlgDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dlgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;
        dlgDialog.setCancelable(true);
        dlgDialog.setCanceledOnTouchOutside(false);
        dlgDialog.getWindow().setLayout(width, height);
        final WindowManager.LayoutParams attributes = dlgDialog.getWindow().getAttributes();
        attributes.windowAnimations = R.style.DialogAnimation;
        dlgDialog.setContentView(R.layout.ad_rate_dialog);
        ((TextView) dlgDialog.findViewById(R.id.remind)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dlgDialog.dismiss();
            }
        });
        ((TextView) dlgDialog.findViewById(R.id.nothanks)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dlgDialog.dismiss();
            }
        });
        ((TextView) dlgDialog.findViewById(R.id.ratenow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MainActivity1.this.rateApp();
                dlgDialog.dismiss();
            }
        });
        dlgDialog.show();
    }
    /**
     * Binds the toolbar title and search widgets. titleResId is the string resource for the title,
     * and showHomeButton picks true or false for the same three action-bar calls. The search box starts hidden, so
     * the toolbar opens in title mode.
     */
    @Override
    public void setupToolbar(int titleResId, final boolean showHomeButton) {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (CustomTextView) this.toolbar.findViewById(R.id.tv_tital);
        this.titleView.setText(this.getResources().getString(titleResId));
        this.setSupportActionBar(this.toolbar);
        final Drawable overflowIcon = ContextCompat.getDrawable(this, R.drawable.ic_overflow);
        this.toolbar.setOverflowIcon(overflowIcon);
        this.searchIcon = (ImageView) this.toolbar.findViewById(R.id.search_icon);
        this.searchBox = (ClearableAutoCompleteTextView) this.toolbar.findViewById(R.id.search_box);
        this.searchBox.setVisibility(View.GONE);
        // Clearing only empties the text; it does not leave search mode.
        this.searchBox.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                searchBox.setText("");
            }
        });
        // The navigation button and a long press on the box both close search through
        // setSearchMode(true), while the search icon opens it with false.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MainActivity1.this.setSearchMode(true);
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (showHomeButton) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        else {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MainActivity1.this.setSearchMode(false);
            }
        });
        this.searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(final View view) {
                MainActivity1.this.setSearchMode(true);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // Handles a pick from the suggestions: position indexes the adapter's items list. The
        // picked video, plus any repeated entries of that list, becomes the player's data list,
        // which the player opens at the picked video (pos 0), with code 200. Afterwards the toolbar returns to title mode, the
        // keyboard is hidden and the query cleared.
        this.searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long n) {
                Log.e("positionofsearch", String.valueOf(MainActivity1.this.allItems));
                MainActivity1.this.searchAdapter.getFilter();
                final VideoItem videoItem = MainActivity1.this.searchAdapter.items.get(position);
                MainActivity1.this.selectedItems.clear();
                MainActivity1.this.selectedItems.add(videoItem);
                MainActivity1.this.selectedItems.addAll(MainActivity1.findDuplicates(MainActivity1.this.searchAdapter.getItems()));
                final Intent intent = new Intent(MainActivity1.this, VideoPlayerActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", MainActivity1.this.selectedItems);
                intent.putExtra("type", "file");
                MainActivity1.this.startActivityForResult(intent, 200);
                // Flag shared through PlaybackRegistry, set after the player launch is requested.
                PlaybackRegistry.active = true;
                MainActivity1.this.searchBox.setVisibility(View.GONE);
                MainActivity1.this.searchIcon.setVisibility(View.VISIBLE);
                MainActivity1.this.titleView.setVisibility(View.VISIBLE);
                ((InputMethodManager) MainActivity1.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity1.this.searchBox.getWindowToken(), 0);
                MainActivity1.this.searchBox.setText("");
            }
        });
    }
    /**
     * Keeps the bottom action bar and the floating button mutually exclusive, based on the
     * adapter's selection count. While the bar is up the title shows the count, e.g. "3 selected";
     * otherwise it shows the app name.
     */
    public void updateSelectionBar(final Context context) {

        if(albumAdapter.getSelectedCount()>0)
        {
            this.bottomMenuLayout.setVisibility(View.VISIBLE);
            this.fabLayout.setVisibility(View.GONE);
        }

        else {
            this.bottomMenuLayout.setVisibility(View.GONE);
            this.fabLayout.setVisibility(View.VISIBLE);
        }

        if(this.bottomMenuLayout.getVisibility()==View.VISIBLE)
        {
            this.titleView.setText(String.valueOf(albumAdapter.getSelectedCount()) + " selected");
        }
        else
            this.titleView.setText(this.getResources().getString(R.string.app_name));
    }
    /**
     * Removes the MediaStore row whose _data column equals the file's path; only the index row is
     * deleted here, and the file on disk is not touched by this method. The canonical path is
     * tried first, falling back to the absolute path if resolving it throws.
     */
    public void deleteFromMediaStore(final File file) {
        final ContentResolver contentResolver = AppController1.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        }
        catch (Exception e2) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri contentUri = MediaStore.Files.getContentUri("external");
        // If no row matched the canonical path and the absolute path differs, as through a
        // symbolic link, a second delete is tried with the absolute path.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }
    /**
     * Overload that wraps the path in a File.
     */
    public void deleteFromMediaStore(final String s) {
        this.deleteFromMediaStore(new File(s));
    }
    /**
     * Loader callback. It copies each source collection of the library into its working
     * counterpart: paths into the path index, the bucket map into the folder map, filtered videos
     * into the full list. It then derives the grouped videos from the folder map and builds the
     * albums. The refills must come first, since findVsmpVideos and populateAlbums read the folder
     * map and the full list.
     */
    @Override
    public void onVideosLoaded(final VideoLibrary dataModel) {
        this.dataModel = dataModel;
        // Each target is cleared before addAll, so repeated callbacks do not pile up entries.
        if (this.dataModel.getPathIndex() != null) {
            this.dataModel.getPathIndex().clear();
        }
        this.dataModel.getPathIndex().addAll(this.dataModel.getPaths());
        if (this.dataModel.getVideosByFolder() != null) {
            this.dataModel.getVideosByFolder().clear();
        }
        this.dataModel.getVideosByFolder().putAll(this.dataModel.getVideosByBucket());
        if (this.dataModel.getAllVideos() != null) {
            this.dataModel.getAllVideos().clear();
        }
        this.dataModel.getAllVideos().addAll(this.dataModel.getFilteredVideos());
        this.dataModel.setVideos(FolderGrouper.findVsmpVideos(this.dataModel.getVideosByFolder()));
        this.populateAlbums();
    }
    /**
     * true leaves search mode: title and search icon shown, box hidden and emptied, keyboard
     * hidden. false enters it: box shown and focused, keyboard requested with SHOW_IMPLICIT. The
     * two action-bar calls get the matching boolean.
     */
    protected void setSearchMode(final boolean b) {
        if (b) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setHomeButtonEnabled(false);
            this.searchBox.setText("");
            this.titleView.setVisibility(View.VISIBLE);
            this.searchBox.setVisibility(View.GONE);
            this.searchIcon.setVisibility(View.VISIBLE);
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
        }
        else {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.searchIcon.setVisibility(View.GONE);
            this.searchBox.setVisibility(View.VISIBLE);
            this.searchBox.requestFocus();
            this.titleView.setVisibility(View.GONE);
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Returns true when a VideoLoader was created and registered as listener. Returns false when a
     * permission was missing and a request was started instead; the loader is then created in
     * onRequestPermissionsResult. Below API 23 the runtime check is skipped.
     */
    public boolean loadMedia() {
        VideoLoader loader;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loader = new VideoLoader(this, 3);
        }
        else {
            if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                this.requestStoragePermissions();
                return false;
            }
            loader = new VideoLoader(this, 3);
        }
        this.videoLoader = loader;
        this.videoLoader.setListener(this);
        return true;

    }
    /**
     * Attaches the select-all, delete and properties handlers to the bottom-bar icons; all three
     * work on adapter positions that index PlaybackRegistry.items.
     */
    public  void setupClickListeners() {
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Works as a toggle: when every album is already selected it clears the selection.
                // Otherwise it selects every index, refreshing the bar and the "N selected" title
                // after each one.
                if(albumAdapter.getSelectedCount()==(PlaybackRegistry.items.size()))
                {
                    albumAdapter.clearSelection();
                }
                else {
                    for (int i = 0; i < PlaybackRegistry.items.size(); ++i) {
                        albumAdapter.setSelected(i, true);
                        final boolean b = albumAdapter.getSelectedCount() > 0;
                        if (b && bottomMenuLayout.getVisibility() == View.GONE) {
                            bottomMenuLayout.setVisibility(View.VISIBLE);
                        } else if (!b && bottomMenuLayout.getVisibility() == View.VISIBLE) {
                            bottomMenuLayout.setVisibility(View.GONE);
                        }
                        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                            MainActivity1.this.titleView.setText(String.valueOf(albumAdapter.getSelectedCount()) + " selected");
                        }
                    }
                }

            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Keys of the sparse array are adapter positions; only entries whose value
                        // is true are copied into positions.
                        SparseBooleanArray sparseBooleanArray=albumAdapter.getSelectedItems();
                        int[] positions=new int[sparseBooleanArray.size()];
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i=0;i<sparseBooleanArray.size();i++){
                            if (sparseBooleanArray.valueAt(i)){
                                positions[i]=sparseBooleanArray.keyAt(i);
                                stringBuilder.append(sparseBooleanArray.keyAt(i)).append(":");
                            }
                        }
                        // Folders are read from this copy, while the registry itself is only
                        // shrunk after all MediaStore deletes finish.
                        ArrayList<FolderItem> arr = new ArrayList<>();
                        arr.addAll(PlaybackRegistry.items);

                        for (int in = 0; in < positions.length; in++)
                        {
                            for (int j = 0; j < arr.get(positions[in]).getVideos().size(); j++)
                            {
                                // Each video gets its own try, so a failing path is logged and the
                                // rest still lose their rows and files; files missing on disk
                                // produce a toast instead.
                                try {
                                    final File file =  new File(arr.get(positions[in]).getVideos().get(j).path);
                                    if (file.exists() && file.isFile()) {
                                        deleteFromMediaStore(file.getAbsolutePath());
                                        file.delete();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    Log.e("TAG", "onClick: errror " +e );
                                }
                            }
                        }
                        // remove from the end so the remaining positions stay valid
                        for (int in = positions.length - 1; in >= 0; in--)
                        {
                            PlaybackRegistry.items.remove(positions[in]);
                        }

                        // The adapter receives the shrunken list and the bar is hidden; the
                        // selection is cleared only if any album is left.
                        albumAdapter.setAlbums(PlaybackRegistry.items);
                        bottomMenuLayout.setVisibility(View.GONE);
                        if (PlaybackRegistry.items.size() > 0) {
                            albumAdapter.clearSelection();
                        }

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog=builder.create();
                alertDialog.show();


            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Totals the selected albums for the properties dialog: each video's size string
                // is parsed with Long.parseLong and summed, and the video counts are added. Two
                // albums of 3 and 2 videos at 1048576 bytes each give "5 videos", and
                // formatSize(5242880) gives "5 MB".
                SparseBooleanArray selectedItemPositions=albumAdapter.getSelectedItems();
                int[] cards=new int[selectedItemPositions.size()];
                long totalSize = 0;
                ArrayList<FolderItem> datas = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i=0;i<selectedItemPositions.size();i++){
                    if (selectedItemPositions.valueAt(i)){
                        cards[i]=selectedItemPositions.keyAt(i);
                        stringBuilder.append(selectedItemPositions.keyAt(i)).append(":");
                        datas.add(PlaybackRegistry.items.get(i));

                    }
                }
                int count = 0;
                for (int i=0;i<cards.length;i++){
                    for (int j = 0; j < PlaybackRegistry.items.get(cards[i]).getVideos().size(); j++)
                    {
                        totalSize += Long.parseLong(PlaybackRegistry.items.get(cards[i]).getVideos().get(j).size);
                    }
                    count += PlaybackRegistry.items.get(cards[i]).getVideos().size();

                }
                final MaterialDialog info = new MaterialDialog.Builder(context).title("Properties").customView(R.layout.multiselectitem_detail_dialog, true).positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog materialDialog, final DialogAction dialogaction) {
                    }
                }).build();
                info.getActionButton(DialogAction.POSITIVE);
                final TextView textView = (TextView) info.findViewById(R.id.contain_name);
                final TextView textView2 = (TextView) info.findViewById(R.id.totalsize_name);
                textView.setText(String.valueOf(count) + " videos");
                textView2.setText(MainActivity1.formatSize(totalSize));
                info.show();
                // After the dialog is shown the selection is dropped and the bar is reset to title
                // mode.
                albumAdapter.clearSelection();
                updateSelectionBar(getApplicationContext());
            }
        });

    }
    /**
     * Turns the folder map into one FolderItem per key, in HashMap iteration order, which has no
     * defined sorting. Each folder's list must hold at least one video, because path, date and
     * bucket name are read from its first entry. The folder path field receives the video count as
     * a string, e.g. "12".
     */
    public void populateAlbums() {
        this.folderNames = new ArrayList();
        this.folderNames.addAll(this.dataModel.getVideosByFolder().keySet());

        final HashMap<String, List<VideoItem>> videosByFolder = this.dataModel.getVideosByFolder();
        final ArrayList<FolderItem> albums = new ArrayList<>();
        for (final String key : videosByFolder.keySet()) {
            final List<VideoItem> list = videosByFolder.get(key);
            final ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
            videos.addAll(list);
            final FolderItem folderItem = new FolderItem();
            folderItem.setTitle(key);
            folderItem.setVideos(videos);
            folderItem.setPath(list.get(0).bucketId);
            folderItem.setDate(list.get(0).bucketId);
            folderItem.setFolderPath(String.valueOf(list.size()));
            folderItem.setBucketName(list.get(0).bucketName);
            albums.add(folderItem);

        }
        // The registry is replaced by a fresh list, so any reference kept to the old list no
        // longer sees updates.
        PlaybackRegistry.items = new ArrayList<FolderItem>();
        PlaybackRegistry.items.clear();
        PlaybackRegistry.items.addAll(albums);
        this.loadingProgress.setVisibility(View.GONE);
        // A new adapter over the registry replaces the earlier one, and updateSelectionBar then
        // syncs the bar and title with its selection.
        albumAdapter = new AlbumAdapter(this, this.context, PlaybackRegistry.items);
        this.albumRecyclerView.setAdapter(albumAdapter);
        this.updateSelectionBar(this.getApplicationContext());
        albumAdapter.notifyDataSetChanged();
        this.allItems = new ArrayList<VideoItem>();
        // selectedItems is refilled with all videos and becomes the search adapter's source.
        this.selectedItems.clear();
        this.selectedItems.addAll(this.dataModel.getAllVideos());
        this.searchAdapter = new SearchAdapter(this.getApplicationContext(), this.selectedItems);
        this.searchBox.setAdapter(this.searchAdapter);

    }
    /**
     * Marks the rate action in AppConfig before launching, so the flag is set even when no app
     * handles the market URI; that case ends in a toast rather than an exception.
     */
    public void rateApp() {
        AppConfig.rateClicked = true;
        final Uri parse = Uri.parse("market://details?id=" + this.getPackageName());
        final Intent intent = new Intent("android.intent.action.VIEW", parse);
        try {
            this.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back never closes the screen: it clears the selection if any album
        // exists and otherwise does nothing.
        if (albumAdapter.getSelectionMode()==true) {
            if (PlaybackRegistry.items.size()> 0) {
                albumAdapter.clearSelection();
            }
        }
        else
        {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: context is assigned before setupToolbar and initLists, because initViews
        // passes it to the layout manager and the last-play and delete handlers use it. The ad
        // requests run earlier and do not read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.loadNativeAd((LinearLayout)this.findViewById(R.id.llAd));
        this.loadInterstitialAd();
        context = this;
        this.appPreferences = new AppPrefs(this.getApplicationContext());
        this.hasSavedState = this.appPreferences.hasSavedState();
        this.setupToolbar(R.string.app_name, false);
        this.initLists();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is cleared before inflating so repeated calls do not duplicate items; the
        // my_move group is forced visible.
        menu.clear();
        this.getMenuInflater().inflate(R.menu.menu_album_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves search mode and passes false to the three action-bar calls; settings opens
        // SettingActivity11 with request code 100. Both still fall through to the default
        // handling.
        int itemId = item.getItemId();
        if(itemId==android.R.id.home)
        {
            this.setSearchMode(true);
            this.searchBox.clearComposingText();
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setHomeButtonEnabled(false);
        }
        else if(itemId==R.id.settings)
        {
            startActivityForResult(new Intent(getApplicationContext(),SettingActivity11.class),100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the first result is checked, and the request code is not. The first entry is the
        // storage-write permission whenever that was among those asked. A grant creates and
        // registers the loader exactly as loadMedia would. On API 23 and up the write-settings
        // dialog follows whenever the app cannot yet modify system settings, whatever the grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.videoLoader = new VideoLoader(this, 3);
            this.videoLoader.setListener(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            this.showWriteSettingsDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rate prompt appears once each time AppController1.isReady is set; a resume with the
        // flag false does nothing.
        if (AppController1.isReady) {
            scheduleRateDialog();
            // reset flag after scheduling the dialog
            AppController1.isReady = false;
        }

    }
}
