/*
 * Robolectric tests for SettingActivity11 reached through MainActivity1's Settings menu. They
 * check that each checkbox or its row flips a stored string flag and shows it again on reopening,
 * that the resume choice dialog shows and stores the picked index, and that the title, up and back
 * behave as expected. The result extra "a" is false when nothing changed and true after a change,
 * and the ad slot stays empty with no popup. Setup gives the media store two folders, Movies and
 * Other, each with one empty video.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import host.Device;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import videoplayer.moviemaker.videoplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivity11Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        Device.installMediaStore();
        Device.grantUserPermissions();
        for (String folder : Arrays.asList("Movies", "Other")) {
            // The files are created empty but registered as 60000 ms, 1280x720 videos.
            File video = new File(tmp.newFolder(folder), folder + ".mp4");
            video.createNewFile();
            Device.addVideo(video, 60000, 1280, 720);
        }
    }

    private MainActivity1 main() {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The wait's result is not asserted; if it times out, the null row surfaces later in the
        // test that reads it.
        Device.idleUntil(() -> albumRow(main, "Movies") != null && albumRow(main, "Other") != null, 5000);
        return main;
    }

    /** Menu, Settings on MainActivity1, then the screen it starts. */
    private SettingActivity11 openSettings(MainActivity1 main) {
        // Builds the settings screen from the exact intent MainActivity1 started, so its extras
        // carry over.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity11.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity11.class, started).setup().get();
    }

    private String pref(String key) {
        return PrefUtils.readStringValue(app, key);
    }

    private static TextView albumRow(Activity main, String bucket) {
        return findText(main.findViewById(R.id.album_recyclerview), bucket);
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals `text`, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lastPlayedFlipsPersistsAndHighlightsTheLastAlbum() {
        // last_bucket names Movies before the screen loads; while last_played is off, that row is
        // still black.
        PrefUtils.writeStringSetting(app, "last_bucket", "Movies");
        MainActivity1 main = main();
        int black = app.getColor(R.color.black);
        assertEquals(black, albumRow(main, "Movies").getCurrentTextColor());

        SettingActivity11 settings = openSettings(main);
        CheckBox box = settings.findViewById(R.id.last_check);
        assertFalse(box.isChecked());
        // The checkbox stores "1" and its row's click stores "0", so both toggle the same flag.
        box.performClick();
        assertEquals("1", pref("last_played"));
        assertTrue(box.isChecked());
        settings.findViewById(R.id.last_play).performClick();
        assertEquals("0", pref("last_played"));
        assertFalse(box.isChecked());
        box.performClick();
        // A third click sets "1" again, and a freshly opened settings screen reads it as checked.
        assertTrue(((CheckBox) openSettings(main).findViewById(R.id.last_check)).isChecked());

        MainActivity1 again = main();
        // With last_played on, only the last bucket's row takes colorPrimary.
        assertEquals(app.getColor(R.color.colorPrimary), albumRow(again, "Movies").getCurrentTextColor());
        assertEquals(black, albumRow(again, "Other").getCurrentTextColor());
    }

    @Test
    public void foldersFlipsStoredInvertedAndPersists() {
        SettingActivity11 settings = openSettings(main());
        CheckBox box = settings.findViewById(R.id.check_folders);
        // The flag is inverted: the box shows checked while AUTO_ROTATED1 is unset or "0", and
        // unchecking stores "1".
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("1", pref("AUTO_ROTATED1"));
        assertFalse(box.isChecked());
        assertFalse(((CheckBox) openSettings(main()).findViewById(R.id.check_folders)).isChecked());
        // The folder_layout row toggles back to "0" and rechecks the box.
        settings.findViewById(R.id.folder_layout).performClick();
        assertEquals("0", pref("AUTO_ROTATED1"));
        assertTrue(box.isChecked());
    }

    @Test
    public void resumeListShowsStoredChoiceAndStoresThePick() {
        SettingActivity11 settings = openSettings(main());
        View row = settings.findViewById(R.id.resume_layout);
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Resume", shadow.getTitle().toString());
        assertEquals(Arrays.asList(app.getResources().getTextArray(R.array.resume)), Arrays.asList(shadow.getItems()));
        // Index 0 is checked at first; picking item 2 stores "2" at once, before OK is pressed.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadow.clickOnItem(2);
        assertEquals("2", pref("SHOW_RESUME1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        row.performClick();
        // Reopening the dialog checks the stored index 2.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void toolbarTitleUpClosesAndBackReturnsOk() {
        MainActivity1 main = main();
        SettingActivity11 settings = openSettings(main);
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tv_tital)).getText().toString());
        ActionBar bar = settings.getActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        SettingActivity11 other = openSettings(main);
        other.onBackPressed();
        assertTrue(other.isFinishing());
        // With no change, back still finishes with RESULT_OK, and "a" is present and set to false
        // rather than absent.
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        Intent result = shadowOf(other).getResultIntent();
        assertTrue(result.hasExtra("a"));
        assertFalse(result.getBooleanExtra("a", true));

        SettingActivity11 changed = openSettings(main);
        changed.findViewById(R.id.last_check).performClick();
        changed.onBackPressed();
        // After one checkbox change, back returns "a" as true.
        assertTrue(shadowOf(changed).getResultIntent().getBooleanExtra("a", false));
    }

    @Test
    public void adSlotsStayEmptyAndNothingPopsUp() {
        SettingActivity11 settings = openSettings(main());
        // Thirty seconds of idling lets any delayed work run; afterwards the ad container has no
        // children and no dialog was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.llAd)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(settings.isFinishing());
        assertTrue(((TextView) settings.findViewById(R.id.tv_tital)).isShown());
    }
}
