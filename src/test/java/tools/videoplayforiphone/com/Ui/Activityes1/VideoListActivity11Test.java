/*
 * Drives the album screen end to end under Robolectric. openAlbum fakes a media store holding
 * sized video files, starts MainActivity1, taps its folder row and builds VideoListActivity11 from
 * the intent that tap starts. The tests read rows through rows and text and check each field, the
 * selection and back-button behaviour, and playing a row. After a play, MainActivity1's last-play
 * row must reflect it, and the test reaches that row through the shared static main.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.videoplayforiphone.com.Extra1.PlaybackRegistry;
import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.VideoPlayerActivity;
import tools.videoplayforiphone.com.widgets1.roundedimageview.RoundedImageView;
import videoplayer.moviemaker.videoplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivity11Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each openAlbum call sets this to the MainActivity1 it built. The last-play test reaches back
     * into it after playing, so it must be the one from that same test's openAlbum.
     */
    static MainActivity1 main;

    /**
     * Registers one file per name (sizes 1536, 2048, ...) in folder "Movies", loads MainActivity1
     * from the media store, taps the album row and builds the screen from the started intent.
     */
    public static VideoListActivity11 openAlbum(TemporaryFolder tmp, String... names) throws IOException {
        Device.installMediaStore();
        File dir = tmp.newFolder("Movies");
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // File i gets 1536 + 512·i zero bytes. The first file is therefore 1536 bytes,
                // shown as "1.5 KB", and each name has a distinct size.
                out.write(new byte[1536 + 512 * i]);
            }
            // Each video is registered as 65000 ms (shown "01:05") at 1280x720, matching the row
            // assertions.
            Device.addVideo(file, 65000, 1280, 720);
        }
        Device.grantUserPermissions();
        Device.sendConnectivityBroadcast();
        // setup() runs create, start and resume, but the test still waits below for the row rather
        // than expecting it at once.
        main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Fails the test if the row has not appeared within 5000 ms.
        assertTrue(Device.idleUntil(() -> main.findViewById(R.id.rootview) != null, 5000));
        main.findViewById(R.id.rootview).performClick();
        // Under Robolectric the tap only records the intent. The album screen is built from it by
        // hand, so it carries whatever extras MainActivity1 put there.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity11.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoListActivity11.class, intent).setup().get();
    }

    /** The rows (R.id.mainlayout) in screen order; rebuilt after every selection change. */
    public static List<View> rows(Activity activity) {
        List<View> out = new ArrayList<>();
        collect(activity.findViewById(R.id.video_recyclerview), out);
        return out;
    }

    private static void collect(View view, List<View> out) {
        // A matched row is collected without descending into it, so views inside a row are never
        // searched. Other groups are walked depth-first in child order.
        if (view.getId() == R.id.mainlayout) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Throws if the id is absent from the row (a null view) or the view is not a TextView.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The title is the tv_tital text inside the toolbar: the folder name, or "N selected" during
     * selection.
     */
    private static String title(Activity activity) {
        return text(activity.findViewById(R.id.toolbar), R.id.tv_tital);
    }

    @Test
    public void rowShowsNameDurationResolutionDateSizePathAndThumbnail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The size and thumbnail options are written before openAlbum so the screen reads them
        // when it is built. VideoListAdapterTest shows the other values, 3 and 1, hiding the size
        // and the thumbnail.
        PrefUtils.writeIntCount(app, "size", 5);
        PrefUtils.writeIntSetting(app, "thumbnail", 0);
        VideoListActivity11 activity = openAlbum(tmp, "clip.one.mp4");
        View row = rows(activity).get(0);
        String path = new File(tmp.getRoot(), "Movies/clip.one.mp4").getAbsolutePath();
        // Only the last extension is cut from "clip.one.mp4".
        assertEquals("clip.one", text(row, R.id.video_name));
        assertEquals("01:05", text(row, R.id._time));
        assertEquals("1280x720", text(row, R.id.resolution));
        // The date is the file's own modification time formatted as "MMM dd", so the expected
        // value is computed the same way rather than fixed.
        assertEquals(android.text.format.DateFormat.format("MMM dd", new File(path).lastModified()).toString(),
                text(row, R.id.date));
        assertEquals(View.VISIBLE, row.findViewById(R.id.size).getVisibility());
        assertEquals("1.5 KB", text(row, R.id.size));
        assertEquals(path, text(row, R.id.location));
        ImageView thumb = row.findViewById(R.id.video_img);
        assertTrue(thumb instanceof RoundedImageView);
        // The thumbnail does not appear at once, so it is polled for up to 5000 ms.
        assertTrue(Device.idleUntil(() -> thumb.getDrawable() != null, 5000));
    }

    @Test
    public void longPressSelectsTapTogglesAndBackClearsBeforeClosing() throws Exception {
        VideoListActivity11 activity = openAlbum(tmp, "a.mp4", "b.mp4");
        assertEquals("Movies", title(activity));
        // A long press starts selection mode with that row selected and reports that it consumed
        // the click.
        assertTrue(rows(activity).get(0).performLongClick());
        assertEquals("1 selected", title(activity));
        // Rows are fetched again after each change because the list is rebuilt. In selection mode
        // a tap toggles the row instead of playing it.
        rows(activity).get(1).performClick();
        assertEquals("2 selected", title(activity));
        rows(activity).get(1).performClick();
        rows(activity).get(0).performClick();
        // Deselecting the last row leaves selection mode and restores the folder title.
        assertEquals("Movies", title(activity));
        assertFalse(activity.videoListAdapter.isInSelectionMode());
        rows(activity).get(1).performLongClick();
        // The first back only clears the selection: nothing is started and the screen stays open.
        // The second back then closes it.
        activity.onBackPressed();
        assertEquals("Movies", title(activity));
        assertEquals(0, activity.videoListAdapter.getSelectedCount());
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapPlaysAndRecordsTheLastPlayForMainActivity() throws Exception {
        VideoListActivity11 activity = openAlbum(tmp, "a.mp4", "b.mp4");
        // Outside selection mode a tap plays: the player gets the row index as pos, type "file"
        // and the whole folder list as data.
        rows(activity).get(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals("file", play.getStringExtra("type"));
        // Entry 1 of the data list is the tapped row's file, so the list keeps screen order.
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("data")).size());
        assertEquals(text(rows(activity).get(1), R.id.location),
                ((tools.videoplayforiphone.com.model.VideoItem) ((ArrayList<?>) play.getSerializableExtra("data")).get(1)).path);
        Context app = RuntimeEnvironment.getApplication();
        // Playing stores the folder name under last_bucket in the preferences.
        assertEquals(PlaybackRegistry.items.get(0).getBucketName(), PrefUtils.readStringValue(app, "last_bucket"));

        // main was built before the play, yet its last-play row must start the recorded play when
        // tapped: position 1 in group "0".
        main.findViewById(R.id.lin_last_play).performClick();
        Intent last = shadowOf(main).getNextStartedActivity();
        assertNotNull(last);
        assertEquals("lastplay", last.getStringExtra("type"));
        assertEquals(1, last.getIntExtra("position", -1));
        assertEquals("0", last.getStringExtra("group"));
    }
}
