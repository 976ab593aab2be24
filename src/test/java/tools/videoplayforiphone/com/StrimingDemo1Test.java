/*
 * Robolectric tests for StrimingDemo1, which plays the URL passed in the "VURL" extra in a
 * UniversalVideoView. They check that playback starts and the file name is shown, that the video
 * box keeps a 720:405 height ratio and fills the screen in fullscreen, that back leaves fullscreen
 * before it closes the screen, and that a paused position survives saving and recreating the
 * activity.
 */
package tools.videoplayforiphone.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import com.universalvideoview.UniversalVideoView;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import videoplayer.moviemaker.videoplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class StrimingDemo1Test {
    /**
     * The last path segment, "clip.mp4", is what the screen is expected to show.
     */
    private static final String URL = "https://videos.example.com/clips/clip.mp4";

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), StrimingDemo1.class).putExtra("VURL", URL);
    }

    @Test
    public void playsTheUrlAndSwapsTheBoxOnFullscreen() {
        StrimingDemo1 activity = Robolectric.buildActivity(StrimingDemo1.class, intent()).setup().get();
        // Runs the work posted during setup before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        UniversalVideoView videoView = activity.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(URL, video.getVideoPath());
        assertTrue(videoView.isPlaying());
        assertTrue(Device.screenText(activity).contains("clip.mp4"));

        View box = activity.findViewById(R.id.video_layout);
        // Expected height is width × 405 / 720; for example, a 720 px wide box would be 405 px
        // tall.
        int boxHeight = box.getWidth() * 405 / 720;
        assertTrue(boxHeight > 0);
        assertEquals(boxHeight, box.getLayoutParams().height);
        videoView.setFullscreen(true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getLayoutParams().height);
        assertFalse(activity.getActionBar().isShowing());

        // Back in fullscreen leaves fullscreen; the screen stays.
        activity.onBackPressed();
        // Idles a second so the changes posted when fullscreen is left have been applied before
        // the box is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(boxHeight, box.getLayoutParams().height);
        assertTrue(activity.getActionBar().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void positionKeptOnPauseSurvivesRecreate() {
        ActivityController<StrimingDemo1> first = Robolectric.buildActivity(StrimingDemo1.class, intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((UniversalVideoView) first.get().findViewById(R.id.videoView)).seekTo(7000);
        Bundle state = new Bundle();
        // pause runs before saveInstanceState, so the 7000 ms seek made above is what gets stored
        // in the bundle.
        first.pause().saveInstanceState(state).stop().destroy();

        ActivityController<StrimingDemo1> second = Robolectric.buildActivity(StrimingDemo1.class, intent())
                .setup(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7000, ((UniversalVideoView) second.get().findViewById(R.id.videoView)).getCurrentPosition());
        // Paused by the user before the next rotation: the restored position is what gets saved again.
        ((UniversalVideoView) second.get().findViewById(R.id.videoView)).pause();
        // The stored key is "SEEK_POSITION_KEY"; after the user pauses, the restored 7000 ms is
        // saved again unchanged.
        Bundle again = new Bundle();
        second.pause().saveInstanceState(again);
        assertEquals(7000, again.getInt("SEEK_POSITION_KEY"));
    }
}
