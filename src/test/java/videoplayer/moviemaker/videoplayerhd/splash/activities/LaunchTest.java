/*
 * Runs the launch flow under Robolectric against AppLinkServer, a local HTTP server whose start()
 * points AppConfig at itself. It covers the promoted-app list on SplashActivity, the ad on
 * SplashActivity2, the ExitActivity list and thanks dialog, the saved list used offline, reloading
 * on a connectivity broadcast, and the fetchers' null results for bad answers. Helpers read the
 * grid of app cells into names and icon state, and serve() swaps in a second server with chosen
 * JSON. The static lists InterstitialAd.ads and AppConfig.exitApps are reset before each test
 * because they outlive any activity.
 */
package videoplayer.moviemaker.videoplayerhd.splash.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.view.*;
import android.widget.*;

import host.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;
import videoplayer.moviemaker.videoplayerhd.R;
import videoplayer.moviemaker.videoplayerhd.splash.ads.*;
import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;
import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;
import videoplayer.moviemaker.videoplayerhd.splash.request.*;

/** The launcher and the screens it leads to (splash, ad screen, exit) against the app-link server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * SPLASH is the expected name order of the splash list from the default server files. P is the
     * path prefix of each pack's folder, to which "splash/", "exit/" or "ads/" is appended.
     */
    static final String SPLASH = "Photo Editor,Music Player,Video Cutter,Slideshow Maker", P = "/app_link/video_player_movie_maker_";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    final AppLinkServer server = new AppLinkServer();

    @Before public void setUp() throws Exception {
        // Starting the server rewrites AppConfig.apiUrl and imageUrl to its ephemeral port, so it
        // must come before any screen or fetcher is created.
        server.start();
        // The static lists are reset so that one test's loaded ads or exit apps cannot satisfy
        // another test's waits.
        InterstitialAd.ads = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        Device.sendConnectivityBroadcast();
    }

    @After public void tearDown() { server.stop(); }

    static List<View> cells(Activity a) {
        // The list's first child holds the rows, and each row's children are cells. Cells come out
        // row by row, in child order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.rvAppList)).getChildAt(0);
        List<View> cells = new ArrayList<>();
        for (int r = 0; r < rows.getChildCount(); r++) {
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++) cells.add(((ViewGroup) rows.getChildAt(r)).getChildAt(i));
        }
        return cells;
    }

    static String names(Activity a) {
        StringJoiner names = new StringJoiner(",");
        // Gives "" when there are no cells.
        for (View c : cells(a)) names.add(((TextView) c.findViewById(R.id.txt_explore_app_name)).getText());
        return names.toString();
    }

    static boolean iconsLoaded(Activity a) {
        for (View c : cells(a)) {
            Object d = ((ImageView) c.findViewById(R.id.img_explore_app_icon)).getDrawable();
            // A cell still showing the launcher-icon placeholder counts as not loaded. With no
            // cells the answer is true, so callers also check the names.
            if (!(d instanceof BitmapDrawable) || shadowOf((BitmapDrawable) d).getCreatedFromResId() == R.mipmap.ic_launcher) return false;
        }
        return true;
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }

    /** A second server over a temp folder answering json for all three packs (null: 404). */
    AppLinkServer serve(String json) throws Exception {
        File root = tmp.newFolder();
        // Each pack gets a list.json under the same prefix the default server uses. With null json
        // the folders stay empty and every request gets a 404.
        for (String pack : new String[] {"splash", "exit", "ads"}) {
            File f = new File(root, P + pack + "/list.json");
            f.getParentFile().mkdirs();
            if (json != null) Files.write(f.toPath(), json.getBytes());
        }
        // Starting this server repoints AppConfig to it, and stopping it later does not point
        // AppConfig back.
        AppLinkServer s = new AppLinkServer(root);
        s.start();
        return s;
    }

    @Test public void launcherShowsPromotedAppsAndOpensTheirLinks() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals("Start", ((TextView) splash.findViewById(R.id.txtStart)).getText().toString());
        // Names and icons arrive over HTTP, so both are polled for up to 10 s.
        assertTrue(Device.idleUntil(() -> names(splash).equals(SPLASH) && iconsLoaded(splash), 10000));
        // Every rating shown must fall between 4.3 and 5.0.
        for (View c : cells(splash)) assertTrue(((TextView) c.findViewById(R.id.textrate)).getText().toString().matches("4\\.[3-9]|5\\.0"));
        cells(splash).get(2).performClick();
        // Cell 2 is Video Cutter, and its link opens as an ACTION_VIEW of the market URI.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.videocutter", next(splash));
        // From here on, an intent that no activity resolves throws ActivityNotFoundException, and
        // the app turns that into a toast.
        shadowOf(app).checkActivities(true);
        cells(splash).get(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test public void offlineLaunchShowsTheSavedList() {
        Activity online = Robolectric.setupActivity(SplashActivity.class);
        // The first online load also saves the list, which the next steps rely on.
        assertTrue(Device.idleUntil(() -> names(online).equals(SPLASH), 10000));
        server.stop();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        cm.setActiveNetworkInfo(null);
        // With the server down and no active network, the saved list shows straight away without
        // any wait.
        assertEquals(SPLASH, names(Robolectric.setupActivity(SplashActivity.class)));
        // Clearing the "AppConfig" preferences removes the saved list. A network that is present
        // but disconnected still counts as offline, so the list stays empty after 300 ms.
        app.getSharedPreferences("AppConfig", 0).edit().clear().commit();
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity none = Robolectric.setupActivity(SplashActivity.class);
        Device.idleUntil(() -> false, 300);
        assertEquals("", names(none));
    }

    @Test public void startShowsAnAdThatOpensItsAppAndGoesOn() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // Start leads to SplashActivity2, the ad screen, which is built here from that intent; the
        // intent is reused below.
        splash.findViewById(R.id.txtStart).performClick();
        Intent start = shadowOf(splash).getNextStartedActivity();
        Activity ads = Robolectric.buildActivity(SplashActivity2.class, start).setup().get();
        ImageView image = ads.findViewById(R.id.imgAd);
        assertTrue(Device.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        image.performClick();
        // The ad is one of the two in the default ads list, so either link is accepted.
        assertTrue(next(ads).matches(Intent.ACTION_VIEW + " market://details\\?id=com.example.(photoeditor|musicplayer)"));
        ads.findViewById(R.id.txtStart).performClick();
        assertEquals(MainActivity1.class.getName(), next(ads));

        // An empty data array must empty InterstitialAd.ads. The screen then shows no image, but
        // Start still moves on.
        AppLinkServer empty = serve("{\"status\":true,\"data\":[]}");
        Activity noAds = Robolectric.buildActivity(SplashActivity2.class, start).setup().get();
        assertTrue(Device.idleUntil(() -> InterstitialAd.ads.isEmpty(), 10000));
        assertNull(((ImageView) noAds.findViewById(R.id.imgAd)).getDrawable());
        noAds.findViewById(R.id.txtStart).performClick();
        assertEquals(MainActivity1.class.getName(), next(noAds));
        empty.stop();
    }

    @Test public void backOpensExitWhoseYesThanksAndExitClosesTheApp() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onBackPressed();
        // Back starts the exit screen for a result, and that result is later fed back to the
        // splash.
        Intent toExit = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        assertTrue(Device.idleUntil(() -> names(exit).equals("Voice Recorder,File Manager,Photo Editor"), 10000));
        // All three exit apps share one row whose weight sum is 3.
        LinearLayout row = (LinearLayout) cells(exit).get(0).getParent();
        assertEquals(row, cells(exit).get(2).getParent());
        assertEquals(3f, row.getWeightSum(), 0f);

        exit.findViewById(R.id.txtYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        String store = "://details?id=" + app.getPackageName();
        // Without activity checks, the first feedback tap goes to the market URI.
        thanks.findViewById(R.id.send_feedback).performClick();
        assertTrue(next(exit).endsWith(" market" + store));
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // Once checks are on and only the web store URL resolves, the market intent fails and the
        // tap falls back to that URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        thanks.findViewById(R.id.send_feedback).performClick();
        assertTrue(next(exit).endsWith(" " + web.getDataString()));
        thanks.findViewById(R.id.exit_dialogtext).performClick();
        assertTrue(exit.isFinishing());
        // Handing the exit screen's result code back to the splash makes the splash finish too.
        shadowOf(splash).receiveResult(toExit, shadowOf(exit).getResultCode(), null);
        assertTrue(splash.isFinishing());

        Activity exit2 = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        // No returns to SplashActivity and closes the exit screen.
        exit2.findViewById(R.id.txtNo).performClick();
        assertEquals(SplashActivity.class.getName(), next(exit2));
        assertTrue(exit2.isFinishing());
    }

    @Test public void connectivityChangeReloadsTheRegisteredScreens() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        Activity exit = Robolectric.setupActivity(ExitActivity.class);
        Robolectric.setupActivity(SplashActivity2.class);
        // All three screens listen for connectivity changes. The 3 exit cells and 2 ads come from
        // the default files.
        assertTrue(Device.idleUntil(() -> names(splash).equals(SPLASH) && cells(exit).size() == 3 && InterstitialAd.ads.size() == 2, 10000));
        // Waiting here means no late answer from the default server can overwrite the reload
        // below.
        Device.idleUntil(() -> false, 500); // the loads of the sticky broadcast too
        // The JSON uses single quotes, which org.json accepts. It holds one entry carrying every
        // app and ad field.
        AppLinkServer other = serve("{'status':true,'privacy_link':'p','ac_link':'a','data':[{'application_name':'Other','application_link':'l',"
                + "'icon_link':'i','interstitial':'i','native':'i','banner':'i','desc':'d'}]}");
        // A single broadcast must reload all three screens from the new server.
        Device.sendConnectivityBroadcast();
        assertTrue(Device.idleUntil(() -> names(splash).equals("Other") && names(exit).equals("Other") && InterstitialAd.ads.size() == 1, 10000));
        other.stop();
    }

    /**
     * Wraps the application as the fetchers' context and records each delivered list, null
     * included, in arrival order.
     */
    static class Probe extends ContextWrapper implements AppListFetcher.Callback, AdFetcher.Callback {
        final List<Object> results = new ArrayList<>();
        Probe(Context app) { super(app); }
        public void onAppsLoaded(ArrayList<AppItem> list, boolean isExit) { results.add(list); }
        public void onAdsLoaded(ArrayList<AdItem> list) { results.add(list); }
    }

    void assertNullAndEmpty() {
        Probe probe = new Probe(app);
        // Makes three direct fetches, one per pack, and each must call back exactly once with
        // null. The screens opened alongside make the same requests.
        new AppListFetcher().loadSplashConfig(probe, P + "splash/", false);
        new AppListFetcher().loadSplashConfig(probe, P + "exit/", true);
        new AdFetcher().loadAds(probe, P + "ads/");
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        Activity exit = Robolectric.setupActivity(ExitActivity.class);
        Activity ads = Robolectric.setupActivity(SplashActivity2.class);
        assertTrue(Device.idleUntil(() -> probe.results.size() == 3, 10000));
        // The extra 300 ms lets a late or duplicate callback show up as a fourth result.
        Device.idleUntil(() -> false, 300);
        assertEquals(Arrays.asList(null, null, null), probe.results);
        assertEquals("", names(splash) + names(exit));
        assertNull(((ImageView) ads.findViewById(R.id.imgAd)).getDrawable());
    }

    @Test public void falseMissingOrNoAnswersGiveNullAndEmptyScreens() throws Exception {
        server.stop();
        // The bad answers tried are status false, status true without data, and a 404 from an
        // empty folder.
        for (String json : new String[] {"{'status':false}", "{'status':true,'privacy_link':'p','ac_link':'a'}", null}) {
            AppLinkServer bad = serve(json);
            assertNullAndEmpty();
            bad.stop();
        }
        // AppConfig still names the last server, which is now stopped, so the requests cannot
        // connect.
        assertNullAndEmpty(); // stopped
    }
}
