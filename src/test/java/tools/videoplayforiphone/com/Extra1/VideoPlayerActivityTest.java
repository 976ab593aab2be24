/*
 * Robolectric tests of VideoPlayerActivity on a 400x800 px screen, with playback emulated by
 * ShadowMediaPlayer. Each test builds an intent, runs the activity through setup, fires
 * surfaceCreated on the fake surface holder so the player prepares, and then acts through clicks,
 * synthetic touches or direct calls. The helpers read state through the activity's static
 * mediaPlayer and surfaceView, so only one player may be live at a time; tearDown destroys it.
 * Timing checks advance the main looper with idle instead of sleeping.
 */
package tools.videoplayforiphone.com.Extra1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import host.Device;
import tools.videoplayforiphone.com.AppController1;
import tools.videoplayforiphone.com.grouping.TimeFormatter;
import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.model.VideoItem;
import videoplayer.moviemaker.videoplayerhd.R;

/**
 * The mdpi qualifier gives a density of 1, so 400dp by 800dp is 400 by 800 px, which the size
 * assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class VideoPlayerActivityTest {
    /**
     * The two clips last 60000 and 90000 ms, so their seek bar maxima and total times differ.
     */
    private final VideoItem a = video("a", 60000);
    private final VideoItem b = video("b", 90000);
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;

    /**
     * Builds a clip under Movies and registers its duration with the shadow player; a duration of
     * 0 registers nothing, which the unreadable-file test uses.
     */
    private static VideoItem video(String name, int durationMs) {
        VideoItem item = new VideoItem();
        item.name = name + ".mp4";
        item.path = "/storage/emulated/0/Movies/" + item.name;
        if (durationMs > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        return item;
    }

    @Before
    public void setUp() {
        // Completion sets this static flag, so it is reset before each test to keep one test's
        // result out of the next.
        AppController1.isReady = false;
        // the device decodes a 1280x720 picture
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> videoSize(shadow, 1280, 720));
    }

    @After
    public void tearDown() {
        if (player != null && !player.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void videoSize(ShadowMediaPlayer shadow, int width, int height) {
        // The sizes are set by reflection on the shadow's fields, and the aspect calculations read
        // them as the decoded picture size.
        ReflectionHelpers.setField(shadow, "videoWidth", width);
        ReflectionHelpers.setField(shadow, "videoHeight", height);
    }

    /**
     * Intent in the "file" form: the position in the list plus the list itself under "data".
     */
    private Intent files(int pos, VideoItem... videos) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("pos", pos)
                .putExtra("data", new ArrayList<>(Arrays.asList(videos))).putExtra("type", "file");
    }

    /** The device creates the surface; the player prepares. */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get();
        var holder = shadowOf(VideoPlayerActivity.surfaceView).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes holder callbacks does not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Runs the main-looper work posted during creation and preparation before the test
        // continues.
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that time; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return player.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    private int controls() {
        return view(R.id.bottom_control).getVisibility();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static int pos() {
        return VideoPlayerActivity.mediaPlayer.getCurrentPosition();
    }

    private static ShadowMediaPlayer device() {
        return shadowOf(VideoPlayerActivity.mediaPlayer);
    }

    /**
     * Checks the three signs of a clip playing: the player's data source is the clip's path, the
     * player is playing, and the bar's max equals the clip's duration in ms.
     */
    private static void assertPlaying(VideoItem video, int max, SeekBar bar) {
        assertEquals(DataSource.toDataSource(video.path), device().getDataSource());
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(max, bar.getMax());
    }

    /**
     * xy holds x,y pairs, one per pointer, so four values make a two-finger event with pointer ids
     * 0 and 1.
     */
    private static void touch(View view, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after the synchronous dispatch, as obtained MotionEvents go back
        // to a pool.
        event.recycle();
    }

    @Test
    public void playsTheChosenVideo() {
        // Position 1 of the list [a, b] selects b.
        start(files(1, a, b));
        assertEquals("b.mp4", text(R.id.title));
        assertPlaying(b, 90000, (SeekBar) view(R.id.progress));
        // The second bar, progress1, also takes b's 90000 ms as its max.
        assertEquals(90000, ((SeekBar) view(R.id.progress1)).getMax());
    }

    @Test
    public void seekBarDragSeeksAndTicksShowTimes() {
        start(files(0, a));
        View seek = view(R.id.progress);
        // A down and up at the bar's centre is a tap at half of the 60000 ms clip.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, seek.getHeight() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f, seek.getHeight() / 2f);
        idle(0);
        int target = pos();
        // The window 20000 to 40000 around 30000 allows for the bar's padding moving the tapped
        // value off the exact middle.
        assertTrue(target > 20000 && target < 40000);
        String position = TimeFormatter.formatTime(target);
        assertEquals(position, text(R.id.current));
        // The total label is filled in by the periodic update, so the check waits up to 3000 ms
        // for "1:00".
        assertTrue(Device.idleUntil(() -> text(R.id.total).equals("1:00"), 3000));
        // The second pair of labels must show the same current and total times.
        assertEquals(position + "1:00", text(R.id.current1) + text(R.id.total1));
    }

    @Test
    public void forwardAndBackwardStepFiveSeconds() {
        start(files(0, a));
        // Starting at 20000, forward must give 25000 and backward must return to 20000.
        device().setCurrentPosition(20000);
        int at = pos();
        click(R.id.btn_forward);
        assertEquals(at + 5000, pos());
        click(R.id.btn_backword);
        assertEquals(at, pos());
    }

    @Test
    public void nextAndPreviousPlayNeighboursAndStopAtTheEnds() {
        // started as MainActivity1's last play: album 0 of the registry, index 0
        FolderItem album = new FolderItem();
        album.setVideos(new ArrayList<>(Arrays.asList(a, b)));
        // The registry is static, so it is cleared before this test's single album goes in as
        // album 0.
        PlaybackRegistry.items.clear();
        PlaybackRegistry.items.add(album);
        start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("position", 0).putExtra("group", "0").putExtra("type", "lastplay"));
        SeekBar bar = (SeekBar) view(R.id.progress);
        // Previous at index 0 stays on a.
        click(R.id.btn_pre);
        assertPlaying(a, 60000, bar);
        click(R.id.btnNext);
        assertEquals("b.mp4", text(R.id.title));
        assertPlaying(b, 90000, bar);
        // Next at the last index stays on b.
        click(R.id.btnNext);
        assertPlaying(b, 90000, bar);
        click(R.id.btn_pre);
        assertEquals("a.mp4", text(R.id.title));
        assertPlaying(a, 60000, bar);
    }

    @Test
    public void tapTogglesControlsWhichHideAfterTwoSeconds() {
        start(files(0, a));
        // Controls start visible, so the first tap on the parent hides them and the second shows
        // them.
        click(R.id.parentview);
        assertEquals(View.INVISIBLE, controls());
        click(R.id.parentview);
        assertEquals(View.VISIBLE, controls());
        // Still visible at 1900 ms and hidden by 2100 ms, which places the automatic hide at about
        // 2000 ms.
        idle(1900);
        assertEquals(View.VISIBLE, controls());
        idle(200);
        assertEquals(View.INVISIBLE, controls());
    }

    @Test
    public void fullscreenTogglesOrientation() {
        start(files(0, a));
        // Each press flips between landscape and portrait.
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    private static void assertSize(int width, int height) {
        assertEquals(width, VideoPlayerActivity.surfaceView.getLayoutParams().width);
        assertEquals(height, VideoPlayerActivity.surfaceView.getLayoutParams().height);
    }

    @Test
    public void ratioButtonStepsAspectModes() {
        start(files(0, a));
        // prepared: mode 1 fits the 16:9 picture into the screen
        assertSize(400, 225);
        click(R.id.ratio);
        // The next mode fills the whole 400x800 screen regardless of shape.
        assertSize(400, 800);
        click(R.id.ratio);
        // The next mode covers the screen at 16:9: height 800 and width 800 * 16 / 9 = 1422.2,
        // truncated to 1422.
        assertSize(1422, 800);
    }

    @Test
    public void pinchResizesAndSingleTapTogglesControls() {
        start(files(0, a));
        View surface = view(R.id.SurfaceView);
        int w = surface.getWidth();
        int h = surface.getHeight();
        // A laid-out surface is required for the doubling below to mean anything.
        assertTrue(w > 100);
        touch(surface, MotionEvent.ACTION_DOWN, 100, 300);
        touch(surface, MotionEvent.ACTION_POINTER_2_DOWN, 100, 300, 300, 300);
        // The two moves widen the finger span from 240 (80 to 320) to 480 (-40 to 440), a scale of
        // 2.
        touch(surface, MotionEvent.ACTION_MOVE, 80, 300, 320, 300);
        touch(surface, MotionEvent.ACTION_MOVE, -40, 300, 440, 300);
        touch(surface, MotionEvent.ACTION_POINTER_2_UP, -40, 300, 440, 300);
        touch(surface, MotionEvent.ACTION_UP, -40, 300);
        assertSize(2 * w, 2 * h); // spans 240 -> 480
        // After a pinch the volume bar is hidden.
        assertEquals(View.GONE, view(R.id.volume_seek).getVisibility());
        idle(1000);
        // After the pinch and 1000 ms the controls are visible.
        assertEquals(View.VISIBLE, controls());
        touch(surface, MotionEvent.ACTION_DOWN, 200, 300);
        touch(surface, MotionEvent.ACTION_UP, 200, 300);
        // The 400 ms wait comes before the check, so a tap response that is handled after a delay
        // has time to run.
        idle(400);
        assertEquals(View.INVISIBLE, controls());
    }

    @Test
    public void volumeAndBrightnessBars() {
        start(files(0, a));
        AudioManager audio = player.getSystemService(AudioManager.class);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volume = (SeekBar) view(R.id.volume_seek);
        // A move a quarter of the way down the vertical bar changes its progress, and the stream
        // volume must follow that progress.
        touch(volume, MotionEvent.ACTION_MOVE, 10, volume.getHeight() / 4f);
        assertNotEquals(before, volume.getProgress());
        assertEquals(volume.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View brightness = view(R.id.broght_seek);
        touch(brightness, MotionEvent.ACTION_MOVE, 10, brightness.getHeight() / 4f);
        // The same touch on the brightness bar gives 1 - 0.25 = 0.75, so the top of the bar is
        // full brightness.
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void verticalBarsReportTouchesToTheirListener() {
        start(files(0, a));
        List<String> heard = new ArrayList<>();
        SeekBar bar = (SeekBar) view(R.id.broght_seek);
        // This listener replaces the activity's own, so the test records only what the bar itself
        // reports.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                heard.add("change " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                heard.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                heard.add("stop");
            }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 10, bar.getHeight() / 4f);
        touch(bar, MotionEvent.ACTION_MOVE, 10, bar.getHeight() / 4f);
        touch(bar, MotionEvent.ACTION_UP, 10, bar.getHeight() / 4f);
        // A down, move and up together produce one start, two changes marked as from the user, and
        // one stop, in that order.
        assertEquals(Arrays.asList("start", "change true", "change true", "stop"), heard);
    }

    @Test
    public void returningToThePlayerKeepsPlayingAndClosingReleasesIt() {
        start(files(0, a));
        MediaPlayer mp = VideoPlayerActivity.mediaPlayer;
        // A device's player refuses calls in the wrong state.
        device().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The user leaves and comes back: the device destroys and recreates the surface.
        var holder = shadowOf(VideoPlayerActivity.surfaceView).getFakeSurfaceHolder();
        // Each callback sees the surface destroyed and then recreated, as happens when the user
        // leaves the screen and returns.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
        idle(0);
        assertFalse(player.isFinishing());
        assertTrue(mp.isPlaying());
        controller.pause().stop().destroy();
        // END is the state after release, so destroying the activity must release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void backClosesAndCompletionSetsReady() {
        start(files(0, a));
        // 61000 ms is past the end of the 60000 ms clip, so completion has run.
        idle(61000);
        assertTrue(AppController1.isReady);
        click(R.id.back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void fileThatCannotBeOpenedClosesThePlayer() {
        // A duration of 0 registers no media info, and the added IOException makes opening this
        // path fail.
        VideoItem broken = video("broken", 0);
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.path), new IOException("unreadable"));
        start(files(0, broken));
        assertTrue(player.isFinishing());
    }

    @Test
    public void stepsClampToTheClip() {
        start(files(0, a));
        device().setCurrentPosition(58000);
        // 58000 + 5000 is clamped to the 60000 duration, and 2000 - 5000 is clamped to 0.
        click(R.id.btn_forward);
        assertEquals(60000, pos());
        device().setCurrentPosition(2000);
        click(R.id.btn_backword);
        assertEquals(0, pos());
    }

    @Test
    public void aspectModesOnA400x800Screen() {
        start(files(0, a));
        // applyAspectMode is called directly with a mode and a width-to-height ratio, without
        // going through the ratio button.
        ResizeSurfaceView1 surface = VideoPlayerActivity.surfaceView;
        // 0: a 1280x720 picture is not below the screen size, so it fits as 1 does
        surface.applyAspectMode(0, 16 / 9f);
        assertSize(400, 225);
        // a picture narrower than the screen: 1 fits it by height, 3 covers by width
        surface.applyAspectMode(1, 0.25f);
        assertSize(200, 800);
        surface.applyAspectMode(3, 0.25f);
        assertSize(400, 1600);
        // 4 fits inside the parent
        ((View) surface.getParent()).layout(0, 0, 1000, 1000);
        surface.applyAspectMode(4, 2f);
        assertSize(1000, 500);
        surface.applyAspectMode(4, 0.5f);
        assertSize(500, 1000);
        // 0: a 320x240 picture keeps its own height
        videoSize(device(), 320, 240);
        surface.applyAspectMode(0, 4 / 3f);
        assertSize(320, 240);
    }
}
