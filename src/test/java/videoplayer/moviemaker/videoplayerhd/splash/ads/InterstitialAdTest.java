/*
 * Tests InterstitialAd against the default AppLinkServer. Each test installs a one-item static ad
 * list pointing at a server image, calls showAd to load it, and reads the result through showImage
 * on a shared ImageView. Listener events are collected in order, which pins down when onAdLoaded
 * and onAdFailed fire and when neither fires.
 */
package videoplayer.moviemaker.videoplayerhd.splash.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.widget.ImageView;

import host.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    final AppLinkServer server = new AppLinkServer();
    /**
     * Listener calls in order: "loaded" or the failure message.
     */
    final List<String> events = new ArrayList<>();
    Activity activity;
    ImageView view;

    @Before public void setUp() throws Exception {
        server.start();
        activity = Robolectric.setupActivity(Activity.class);
        view = new ImageView(activity);
    }

    @After public void tearDown() { server.stop(); }

    /** An ad over the list of one server image with this link. */
    InterstitialAd ad(String link, boolean listen) {
        return ad("ad1.png", link, listen);
    }

    InterstitialAd ad(String image, String link, boolean listen) {
        AdItem item = new AdItem();
        // The native link is the image the ad loads. It is set before the ad is created, and each
        // call replaces the static list.
        item.setNativeLink(AppConfig.imageUrl + image);
        item.setApplicationLink(link);
        InterstitialAd.ads = new ArrayList<>(Arrays.asList(item));
        InterstitialAd ad = new InterstitialAd(activity);
        if (listen) ad.setListener(new InterstitialAd.AdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String message) { events.add(message); }
        });
        return ad;
    }

    Object shown(InterstitialAd ad) {
        ad.showImage(view);
        // Returns the bitmap object itself so tests can tell a fresh load by identity.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test public void loadsOfflineTooNotifiesOnceShowsTheImageAndOpensTheLink() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network the ad must still load.
        shadowOf(manager).setActiveNetworkInfo(null);
        InterstitialAd ad = ad("market://x", true);
        ad.showAd();
        assertTrue(Device.idleUntil(() -> events.contains("loaded"), 10000));
        Object first = shown(ad);
        assertNotNull(first);
        shadowOf(manager).setActiveNetworkInfo(online);
        ad.showAd();
        // Back online, a second showAd loads a new bitmap, yet the listener is not told again.
        assertTrue(Device.idleUntil(() -> shown(ad) != first, 10000));
        assertEquals(Arrays.asList("loaded"), events);
        ad.setOpenStoreOnClick(view);
        view.performClick();
        assertEquals("market://x", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here on, the unresolvable market link throws inside the click and a toast is shown
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        view.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // A new ad that never loaded shows nothing.
        assertNull(shown(new InterstitialAd(activity)));
    }

    @Test public void noListenerNoAdsOrNoLinkLoadNothing() {
        InterstitialAd silent = ad("market://x", false);
        silent.showAd();
        // Without a listener, showAd loads nothing even after waiting.
        Device.idleUntil(() -> false, 500);
        assertNull(shown(silent));
        // An empty list, a list holding a null item and a null list each report "No Ads Found"
        // once.
        for (ArrayList<AdItem> ads : Arrays.asList(new ArrayList<AdItem>(), new ArrayList<AdItem>(Arrays.asList((AdItem) null)), null)) {
            InterstitialAd ad = ad("market://x", true);
            InterstitialAd.ads = ads;
            ad.showAd();
        }
        assertEquals(Collections.nCopies(3, "No Ads Found"), events);
        InterstitialAd noLink = ad("", true);
        noLink.showAd();
        // An empty link still loads the image but adds no event.
        assertTrue(Device.idleUntil(() -> shown(noLink) != null, 10000));
        assertEquals(3, events.size());
        // An image the server does not have.
        ad("missing.png", "market://x", true).showAd();
        assertTrue(Device.idleUntil(() -> events.size() == 4, 10000));
        assertEquals("Can't load ad1 try again", events.get(3));
    }
}
