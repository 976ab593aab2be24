/*
 * Checks VideoListAdapter's unit formatting directly, then checks how the name-trimming, size and
 * thumbnail options change the rows. It reuses VideoListActivity11Test.openAlbum to build a real
 * album screen and rebuilds that screen after the options change.
 */
package tools.videoplayforiphone.com.Ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import host.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11;
import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11Test;
import videoplayer.moviemaker.videoplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class VideoListAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void durationAndSizeTakeTheirUnits() {
        // 3725000 ms is 1 h 2 min 5 s, shown as "1:02:05" with the hours unpadded. Without hours
        // the minutes are padded, and 999 ms rounds down to "00:00".
        assertEquals("1:02:05", VideoListAdapter.formatDuration(3725000));
        assertEquals("01:05", VideoListAdapter.formatDuration(65000));
        assertEquals("00:00", VideoListAdapter.formatDuration(999));
        VideoListAdapter adapter = new VideoListAdapter(null, RuntimeEnvironment.getApplication(), new ArrayList<>(), 1);
        // Exactly 1024 bytes still shows in bytes with one decimal, while 1536 / 1024 = 1.5 gives
        // "1.5 KB". Each later unit divides by 1024 again, up to TB for 2 << 40.
        assertEquals("1024.0 B", adapter.formatFileSize(1024));
        assertEquals("1.5 KB", adapter.formatFileSize(1536));
        assertEquals("1.5 MB", adapter.formatFileSize(1536L * 1024));
        assertEquals("3.0 GB", adapter.formatFileSize(3L << 30));
        assertEquals("2.0 TB", adapter.formatFileSize(2L << 40));
    }

    /** File name -> shown name, read from each row's path and name. */
    private static Map<String, String> names(VideoListActivity11 activity) {
        // Keyed by the file name taken from the row's path, so the checks do not depend on row
        // order.
        Map<String, String> out = new HashMap<>();
        for (View row : VideoListActivity11Test.rows(activity)) {
            out.put(new File(VideoListActivity11Test.text(row, R.id.location)).getName(),
                    VideoListActivity11Test.text(row, R.id.video_name));
        }
        return out;
    }

    @Test
    public void nameTrimmingSizeAndThumbnailFollowTheOptions() throws Exception {
        VideoListActivity11 activity = VideoListActivity11Test.openAlbum(tmp, ".hidden.mp4", "clip.one.mp4", "plain");
        Map<String, String> shown = names(activity);
        // With default options a leading dot is kept and not read as an extension, "clip.one.mp4"
        // loses only its last extension, and a name with no dot is unchanged.
        assertEquals(".hidden.mp4", shown.get(".hidden.mp4"));
        assertEquals("clip.one", shown.get("clip.one.mp4"));
        assertEquals("plain", shown.get("plain"));

        Context app = RuntimeEnvironment.getApplication();
        // Option values 2, 3 and 1 are written, then the screen is rebuilt from the same intent so
        // it reads them.
        PrefUtils.writeIntOption(app, "file_extention", 2);
        PrefUtils.writeIntCount(app, "size", 3);
        PrefUtils.writeIntSetting(app, "thumbnail", 1);
        activity = Robolectric.buildActivity(VideoListActivity11.class, activity.getIntent()).setup().get();
        shown = names(activity);
        // Under extension option 2 the leading dot is dropped and extensions are kept.
        assertEquals("hidden.mp4", shown.get(".hidden.mp4"));
        assertEquals("clip.one.mp4", shown.get("clip.one.mp4"));
        assertEquals("plain", shown.get("plain"));
        View row = VideoListActivity11Test.rows(activity).get(0);
        assertEquals(View.GONE, row.findViewById(R.id.size).getVisibility());
        // Waits the full 300 ms so that a thumbnail load, had one started, could land before the
        // null check.
        Device.idleUntil(() -> false, 300);
        assertNull(((ImageView) row.findViewById(R.id.video_img)).getDrawable());
    }
}
