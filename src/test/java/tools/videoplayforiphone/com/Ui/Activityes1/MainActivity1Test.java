/*
 * Robolectric tests for MainActivity1's album screen: the storage permission request, the album
 * rows per folder, search, selection mode, deleting albums, the properties dialog, last play, the
 * settings menu, and the delayed rate prompt, plus the static helpers formatSize and
 * findDuplicates. device() fills a fresh media store with files in a temporary folder, may grant
 * permissions, builds the activity and, when granted, waits until the loader view is gone. rows()
 * and row() find album rows by their "name|count" text so that tests can click them.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.database.Cursor;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import host.Device;
import tools.videoplayforiphone.com.AppController1;
import tools.videoplayforiphone.com.Extra1.*;
import tools.videoplayforiphone.com.model.VideoItem;
import videoplayer.moviemaker.videoplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {
    /**
     * Holds the video files; JUnit removes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<MainActivity1> ctl;
    MainActivity1 a;

    /** Media store with clip.mp4 (1024 B) and Other.mp4 (512 B) in folder "0", Holiday.mp4 (1024 B) in Movies. */
    void device(boolean videos, boolean grant) throws Exception {
        // Without a grant the loader is not waited on, so the test can deliver the permission
        // result itself.
        Device.installMediaStore();
        if (videos) {
            video("0", "clip.mp4", 1024);
            video("0", "Other.mp4", 512);
            video("Movies", "Holiday.mp4", 1024);
        }
        if (grant) Device.grantUserPermissions();
        ctl = Robolectric.buildActivity(MainActivity1.class).setup();
        a = ctl.get();
        if (grant) assertTrue(Device.idleUntil(this::loaded, 5000));
    }

    void video(String dir, String name, int bytes) throws Exception {
        File d = new File(tmp.getRoot(), dir);
        d.mkdirs();
        File f = new File(d, name);
        Files.write(f.toPath(), new byte[bytes]);
        // Every video is registered as 60000 ms long at 1280x720.
        Device.addVideo(f, 60000, 1280, 720);
    }

    boolean loaded() { return a.findViewById(R.id.images_loader).getVisibility() == View.GONE; }
    int vis(int id) { return a.findViewById(id).getVisibility(); }
    String title() { return a.titleView.getText().toString(); }
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Rows by "name|count" text. */
    Map<String, View> rows() {
        // Expects the recycler view's first child to be the group of rows, with each row's views
        // inside its first child; LinkedHashMap keeps the on-screen order.
        Map<String, View> m = new LinkedHashMap<>();
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.album_recyclerview)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            m.put(((TextView) row.findViewById(R.id.folder_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.no_video)).getText(), row);
        }
        return m;
    }

    View row(String name) {
        // Matching on "name|" keeps "Movies" from matching a row whose name only starts with it.
        for (Map.Entry<String, View> e : rows().entrySet()) if (e.getKey().startsWith(name + "|")) return e.getValue();
        throw new AssertionError(name + " not in " + rows().keySet());
    }

    @Test
    public void loadsAlbumsAfterPermissionGrant() throws Exception {
        device(true, false);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        idle();
        // Without a grant the loader stays visible.
        assertFalse(loaded());
        Device.grantUserPermissions();
        // Request code 1 and an all-zero result array, where 0 is
        // PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertTrue(Device.idleUntil(this::loaded, 5000));
        // Folder "0" is shown as "Internal Memory"; a set is used because row order is not checked
        // here.
        assertEquals(new HashSet<>(Arrays.asList("Internal Memory|2 Video", "Movies|1 Video")), rows().keySet());
    }

    @Test
    public void searchPicksVideoAndClears() throws Exception {
        device(true, true);
        a.searchIcon.performClick();
        assertEquals(View.VISIBLE, a.searchBox.getVisibility());
        // Matching ignores case: "hOLi" finds only Holiday.mp4.
        a.searchAdapter.getFilter().filter("hOLi");
        assertTrue(Device.idleUntil(() -> a.searchAdapter.getCount() == 1, 5000));
        assertEquals("Holiday.mp4", ((VideoItem) a.searchAdapter.getItem(0)).name);
        a.searchBox.setText("hOLi");
        // Position 0 of the filtered list opens the player with pos 0 and a data list whose first
        // item is the match; the search box is then hidden and emptied.
        a.searchBox.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("pos", -1));
        assertEquals("Holiday.mp4", ((ArrayList<VideoItem>) i.getSerializableExtra("data")).get(0).name);
        assertEquals(View.GONE, a.searchBox.getVisibility());
        assertEquals("", a.searchBox.getText().toString());
        // The clear control at the box's right end empties it.
        a.searchIcon.performClick();
        a.searchBox.setText("abc");
        long t = SystemClock.uptimeMillis();
        // A touch-up at x = width - 1, y = 1 lands on the right end of the box, where the clear
        // control is.
        a.searchBox.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, a.searchBox.getWidth() - 1, 1, 0));
        assertEquals("", a.searchBox.getText().toString());
    }

    @Test
    public void selectsAlbums() throws Exception {
        device(true, true);
        // A long press enters selection mode: the title shows the count and the bottom menu
        // replaces the fab, while a plain click toggles a row.
        row("Movies").performLongClick();
        assertEquals("1 selected", title());
        assertEquals(View.VISIBLE, vis(R.id.lin_bottom_menu));
        assertEquals(View.GONE, vis(R.id.lin_fab_button));
        row("Internal Memory").performClick();
        assertEquals("2 selected", title());
        row("Internal Memory").performClick();
        assertEquals("1 selected", title());
        a.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", title());
        // With every album already selected, select-all clears the selection instead.
        a.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, MainActivity1.albumAdapter.getSelectedCount());
        row("Movies").performLongClick();
        // Back in selection mode only clears the selection; the next back finishes.
        a.onBackPressed();
        assertEquals(0, MainActivity1.albumAdapter.getSelectedCount());
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, vis(R.id.lin_bottom_menu));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * File names of all media store rows, ordered by path.
     */
    List<String> storedPaths() {
        List<String> l = new ArrayList<>();
        try (Cursor c = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, "_data")) {
            while (c.moveToNext()) l.add(new File(c.getString(0)).getName());
        }
        return l;
    }

    @Test
    public void deletesSelectedAlbumsAfterYes() throws Exception {
        device(true, true);
        row("Internal Memory").performLongClick();
        a.findViewById(R.id.menu_delete).performClick();
        // The negative button leaves all three store rows and both albums in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, storedPaths().size());
        assertEquals(2, rows().size());
        a.findViewById(R.id.menu_delete).performClick();
        // Yes removes Internal Memory's two files from disk and from the store; Movies is
        // untouched and selection mode ends.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Holiday.mp4"), storedPaths());
        assertFalse(new File(tmp.getRoot(), "0/clip.mp4").exists());
        assertTrue(new File(tmp.getRoot(), "Movies/Holiday.mp4").exists());
        assertEquals(Collections.singleton("Movies|1 Video"), rows().keySet());
        assertEquals(View.GONE, vis(R.id.lin_bottom_menu));
    }

    @Test
    public void showsPropertiesOfSelection() throws Exception {
        device(true, true);
        row("Movies").performLongClick();
        a.findViewById(R.id.menu_allselect).performClick();
        // menu_share opens a properties dialog for the selection: 3 videos, 1024 + 512 + 1024 =
        // 2560 B, shown as 2.5 KB.
        a.findViewById(R.id.menu_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("3 videos", ((TextView) d.findViewById(R.id.contain_name)).getText().toString());
        assertEquals("2.5 KB", ((TextView) d.findViewById(R.id.totalsize_name)).getText().toString());
    }

    @Test
    public void lastPlayToastsWithoutAlbumsThenReopensRecordedVideo() throws Exception {
        // With no videos the album list is empty, so last play only shows a toast.
        device(false, true);
        assertEquals(0, MainActivity1.albumAdapter.getItemCount());
        a.findViewById(R.id.lin_last_play).performClick();
        assertEquals("No any video available for playback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The first activity is torn down before device() builds a second one with videos.
        ctl.pause().stop().destroy();
        device(true, true);
        // The stored strings come back as an int position 1 and a string group "0" in the player
        // intent.
        PrefUtils.writeStringSetting(a, "LAST_POSITON1", "1");
        PrefUtils.writeStringSetting(a, "LAST_GROUP_POSITON1", "0");
        a.findViewById(R.id.lin_last_play).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("lastplay", i.getStringExtra("type"));
        assertEquals(1, i.getIntExtra("position", -1));
        assertEquals("0", i.getStringExtra("group"));
    }

    @Test
    public void settingsMenuOpensSettings() throws Exception {
        device(false, true);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        assertEquals(SettingActivity11.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    Dialog rateDialog() {
        // Marks the app as ready, then pause and resume trigger the prompt; no new dialog exists
        // at 499 ms and one is showing at 500 ms.
        AppController1.isReady = true;
        ctl.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(before, d);
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void ratePromptAfterReady() throws Exception {
        device(false, true);
        // Remind and no-thanks both only dismiss the dialog.
        for (int id : new int[]{R.id.remind, R.id.nothanks}) {
            Dialog d = rateDialog();
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        rateDialog().findViewById(R.id.ratenow).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
        // From here startActivity fails when no activity resolves the market intent, so rate-now
        // shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rateDialog().findViewById(R.id.ratenow).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rules() throws Exception {
        // formatSize: steps of 1024, "0" for zero or less.
        assertEquals("0", MainActivity1.formatSize(0));
        // Worked values: 1536 / 1024 = 1.5 KB, 5242880 = 5 × 1024² is "5 MB", and 3 << 30 is "3
        // GB"; whole numbers drop the decimal.
        assertEquals("0", MainActivity1.formatSize(-5));
        assertEquals("500 B", MainActivity1.formatSize(500));
        assertEquals("1.5 KB", MainActivity1.formatSize(1536));
        assertEquals("5 MB", MainActivity1.formatSize(5242880));
        assertEquals("3 GB", MainActivity1.formatSize(3L << 30));
        // findDuplicates: each repeated item once.
        VideoItem x = new VideoItem(), y = new VideoItem();
        x.path = "/x";
        y.path = "/y";
        // x occurs three times but is returned once; y occurs once and is not returned.
        assertEquals(Collections.singleton(x), MainActivity1.findDuplicates(Arrays.asList(x, y, x, x)));
        assertTrue(MainActivity1.findDuplicates(Arrays.asList(x, y)).isEmpty());
        // Selection: select-all after a partial selection selects all; deselecting the last one
        // leaves selection mode, so the next tap opens the album instead of toggling.
        device(true, true);
        // Select-all with one album selected selects both, and a second press clears them.
        row("Movies").performLongClick();
        a.findViewById(R.id.menu_allselect).performClick();
        assertEquals(2, MainActivity1.albumAdapter.getSelectedCount());
        a.findViewById(R.id.menu_allselect).performClick();
        row("Movies").performLongClick();
        // Unselecting the only selected row leaves selection mode, restoring the app-name title
        // and the fab.
        row("Movies").performClick();
        assertFalse(MainActivity1.albumAdapter.getSelectionMode());
        assertEquals(a.getString(R.string.app_name), title());
        assertEquals(View.VISIBLE, vis(R.id.lin_fab_button));
        row("Movies").performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListActivity11.class.getName(), i.getComponent().getClassName());
        // group_pos is an index into PlaybackRegistry.items, whose entry there must be the Movies
        // album.
        assertEquals("Movies", PlaybackRegistry.items.get(Integer.parseInt(i.getStringExtra("group_pos"))).getBucketName());
    }
}
