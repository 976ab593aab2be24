/*
 * Checks the two JSON parsers directly. parseApps and parseAds return one item per array entry and
 * an empty list for an empty array. They return null for the whole array when any entry lacks a
 * field they read or is not an object.
 */
package videoplayer.moviemaker.videoplayerhd.splash.request;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoplayer.moviemaker.videoplayerhd.splash.ads.AdItem;
import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;
import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {
    /**
     * APP is left unclosed, so tests finish it with "}" or, in AD, extend it with the ad fields
     * first.
     */
    static final String APP = "{'application_name':'A','application_link':'market://a','icon_link':'http://h/a.png'";
    static final String AD = APP + ",'interstitial':'i.png','native':'n.png','banner':'b.png','desc':'d'}";

    @Test public void parseAppsReadsEveryEntryOrGivesNull() throws Exception {
        AppListFetcher f = new AppListFetcher();
        ArrayList<AppItem> apps = f.parseApps(new JSONArray("[" + APP + "}," + APP.replace("'A'", "'B'") + "}]"));
        assertEquals("B", apps.get(1).getApplicationName());
        assertEquals("market://a http://h/a.png", apps.get(0).getApplicationLink() + " " + apps.get(0).getIconLink());
        assertTrue(f.parseApps(new JSONArray()).isEmpty());
        // One entry without application_link makes the whole result null, and so does a string
        // element.
        assertNull(f.parseApps(new JSONArray("[" + APP + "},{'application_name':'B','icon_link':'x'}]")));
        assertNull(f.parseApps(new JSONArray("[" + APP + "},'text']")));
    }

    @Test public void parseAdsPrefixesImageNamesOrGivesNull() throws Exception {
        AdFetcher f = new AdFetcher();
        AdItem ad = f.parseAds(new JSONArray("[" + AD + "]")).get(0);
        // The native image name gets AppConfig.imageUrl prepended, while the application link is
        // kept as given.
        assertEquals(AppConfig.imageUrl + "n.png market://a", ad.getNativeLink() + " " + ad.getApplicationLink());
        assertTrue(f.parseAds(new JSONArray()).isEmpty());
        // An entry with only the app fields makes the whole ad result null.
        assertNull(f.parseAds(new JSONArray("[" + AD + "," + APP + "}]")));
    }
}
