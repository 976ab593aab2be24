/*
 * A video player screen that drives one MediaPlayer through a ResizeSurfaceView1. It keeps its
 * player, overlay views and surface params in static fields so the surface view and the static
 * control helpers can reach them. onCreate runs preInit, initViews, bindControls and
 * setSeekBarListener in that order; initViews must come first because the later steps use the
 * views, player and scheduler it creates. Playback starts from the surface callback:
 * surfaceCreated attaches the display and prepares the player, and onPrepared sets the seek bars'
 * range, starts playback and launches a thread that advances the bars every second. Tapping the
 * parent view toggles the control overlay, which hides itself two seconds later.
 */
package tools.videoplayforiphone.com.Extra1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tools.videoplayforiphone.com.AppController1;
import tools.videoplayforiphone.com.grouping.TimeFormatter;
import tools.videoplayforiphone.com.model.VideoItem;
import videoplayer.moviemaker.videoplayerhd.R;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, View.OnClickListener, Runnable {

    private static ImageView.ScaleType scaleType;
    public static Handler uiHandler = new Handler();
    public static RelativeLayout forwardLayout;
    public static LinearLayout titleContainer;
    public static LinearLayout bottomContainer;
    public static ImageView startButton;
    public static ImageView brightnessIcon;
    public static ImageView volumeIcon;
    /**
     * After initViews this is the surface view's own layout params object, so ResizeSurfaceView1
     * changes the view's params in place.
     */
    public static RelativeLayout.LayoutParams surfaceLayoutParams;
    public static ResizeSurfaceView1 surfaceView;
    /**
     * Built by initHideTask and posted by toggleControls, so initHideTask must run before the
     * first toggle.
     */
    public static Runnable hideControlsTask;
    public static Activity activity;
    public static boolean isReady = false;
    /**
     * -1 before setup, 0 once the surface exists and prepare has been called, and 2 once prepared
     * and playing; completion sets it back to 0. updatePlayButton only checks whether it equals 2.
     */
    public static int playState = -1;
    public static MediaPlayer mediaPlayer;
    public static SeekBar brightnessSeek;
    public static SeekBar volumeSeek;
    RelativeLayout parentView;
    TextView totalTime;
    TextView currentTime;
    TextView totalTime1;
    TextView currentTime1;
    ImageView fullscreenButton;
    ImageView ratioButton;
    SeekBar seekBar;
    SeekBar seekBarMini;
    SurfaceHolder surfaceHolder;
    int videoWidth;
    int videoHeight;
    ImageView backButton;
    ImageButton nextButton;
    ImageButton prevButton;
    Display display;
    Handler messageHandler;
    ScheduledExecutorService scheduler;
    boolean isLandscape;
    ImageView thumbView;
    TextView titleText;
    private int currentPos;
    /**
     * Seek offsets in milliseconds for the backward and forward buttons, which clamp the result to
     * the clip.
     */
    private int backStep;
    private int forwardStep;
    ImageButton backwardButton;
    ImageButton forwardButton;
    AudioManager audioManager;
    /**
     * The list being played and the index of the current video in it.
     */
    ArrayList<VideoItem> videos;
    int videoIndex;
    int aspectMode = 1;

    public static void initHideTask() {
        hideControlsTask = new Runnable() {

            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * ResizeSurfaceView1 uses these sizes as a pinch's starting size and as its snap-back size, so
     * surfaceView must already be set by initViews.
     */
    public static int getSurfaceWidth() {
        return surfaceView.getWidth();
    }

    public static int getSurfaceHeight() {
        return surfaceView.getHeight();
    }

    /**
     * INVISIBLE keeps the views' layout space, so showing them again does not shift the layout.
     */
    public static void hideControls() {
        bottomContainer.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
    }

    public static void toggleControls() {
        // Visibility of the bottom bar decides the direction of the toggle, and the title and
        // start button follow it.
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            VideoPlayerActivity.updatePlayButton();
            bottomContainer.setVisibility(View.INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);
        } else {
            VideoPlayerActivity.updatePlayButton();
            startButton.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            // Removing any pending hide task before posting restarts the two-second timer on each
            // tap that shows the controls.
            uiHandler.removeCallbacks(hideControlsTask);
            uiHandler.postDelayed(hideControlsTask, 2000);
        }
    }

    public static void updatePlayButton() {
        // playState 2 means the video is playing
        startButton.setImageResource(playState == 2
                ? R.drawable.click_video_pause_selector : R.drawable.click_video_play_selector);
    }

    /**
     * Picks the list and index to play from the intent: type "lastplay" takes the videos of the
     * album at "group" and the index "position", any other type the list "data" and the index
     * "pos". Also sets the seek steps and the handler of the 200 ms ticks.
     */
    public void preInit() {
        if ("lastplay".equals(getIntent().getStringExtra("type"))) {
            videos = PlaybackRegistry.items.get(Integer.parseInt(getIntent().getStringExtra("group"))).getVideos();
            videoIndex = getIntent().getIntExtra("position", 0);
        } else {
            videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
            videoIndex = getIntent().getIntExtra("pos", 0);
        }
        forwardStep = 5000;
        backStep = 5000;
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (VideoPlayerActivity.mediaPlayer == null || VideoPlayerActivity.playState != 2) {
                    return;
                }
                String position = TimeFormatter.formatTime(VideoPlayerActivity.mediaPlayer.getCurrentPosition());
                String duration = TimeFormatter.formatTime(VideoPlayerActivity.mediaPlayer.getDuration());
                currentTime.setText(position);
                totalTime.setText(duration);
                currentTime1.setText(position);
                totalTime1.setText(duration);
            }
        };
    }

    /**
     * Plays the video at index of the list on the existing surface; an index outside the list
     * changes nothing.
     */
    public void playVideo(int index) {
        if (index < 0 || index >= videos.size()) {
            return;
        }
        videoIndex = index;
        try {
            VideoPlayerActivity.mediaPlayer.reset();
            VideoPlayerActivity.mediaPlayer.setDataSource(videos.get(index).path);
            titleText.setText(videos.get(index).name);
            VideoPlayerActivity.mediaPlayer.setDisplay(surfaceHolder);
            VideoPlayerActivity.playState = 0;
            VideoPlayerActivity.mediaPlayer.prepare();
        } catch (Exception ex) {
            this.finish();
        }
    }

    public void initViews() {
        activity = this;
        surfaceView = (ResizeSurfaceView1) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering here, before the surface exists, lets surfaceCreated fire later and start
        // preparing the player.
        surfaceHolder.addCallback(this);
        VideoPlayerActivity.forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);

        // The shared field points to the surface view's own params.
        VideoPlayerActivity.surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        VideoPlayerActivity.startButton = (ImageView) findViewById(android.support.design.R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        seekBar = (SeekBar) findViewById(R.id.progress);
        seekBarMini = (SeekBar) findViewById(R.id.progress1);
        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);
        currentTime1 = (TextView) findViewById(R.id.current1);
        totalTime1 = (TextView) findViewById(R.id.total1);
        VideoPlayerActivity.bottomContainer = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (TextView) findViewById(android.support.design.R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbView = (ImageView) findViewById(R.id.thumb);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        VideoPlayerActivity.titleContainer = (LinearLayout) findViewById(R.id.title_container);
        prevButton = (ImageButton) findViewById(R.id.btn_pre);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        backwardButton = (ImageButton) findViewById(R.id.btn_backword);
        VideoPlayerActivity.brightnessIcon = (ImageView) findViewById(R.id.brightness);
        VideoPlayerActivity.brightnessSeek = (SeekBar) findViewById(R.id.broght_seek);
        VideoPlayerActivity.volumeIcon = (ImageView) findViewById(R.id.volume);
        VideoPlayerActivity.volumeSeek = (SeekBar) findViewById(R.id.volume_seek);
        ratioButton = (ImageView) findViewById(R.id.ratio);

        // A single-thread scheduler that bindControls uses for the 200 ms ticks.
        scheduler = Executors.newScheduledThreadPool(1);
        VideoPlayerActivity.mediaPlayer = new MediaPlayer();
        VideoPlayerActivity.playState = -1;

        try {
            // If setting the source fails, finish is requested, but finish does not end this
            // method, so the listeners below are still registered.
            VideoPlayerActivity.mediaPlayer.setDataSource(videos.get(videoIndex).path);
            titleText.setText(videos.get(videoIndex).name);
            Log.d("TAG", "init1233: " + Environment.getExternalStorageDirectory().getPath().toString()+"/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception ex) {
            Log.v("CUSTOM_VIDEO_PLAYER", ex.getMessage());
            this.finish();
        }

        VideoPlayerActivity.mediaPlayer.setOnCompletionListener(this);
        VideoPlayerActivity.mediaPlayer.setOnErrorListener(this);
        VideoPlayerActivity.mediaPlayer.setOnInfoListener(this);
        VideoPlayerActivity.mediaPlayer.setOnPreparedListener(this);
        VideoPlayerActivity.mediaPlayer.setOnSeekCompleteListener(this);
        VideoPlayerActivity.mediaPlayer.setOnVideoSizeChangedListener(this);

        display = getWindowManager().getDefaultDisplay();
    }

    public void bindControls() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The volume bar's range is the music stream's maximum index, so bar progress maps
        // one-to-one to volume steps.
        VideoPlayerActivity.volumeSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBarMini.setProgress(0);
        seekBar.setProgress(0);

        // After a 200 ms delay, sends a message through messageHandler every 200 ms from the
        // scheduler thread.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                VideoPlayerActivity.this.messageHandler.sendMessage(VideoPlayerActivity.this.messageHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        parentView.setOnClickListener(this);
        ratioButton.setOnClickListener(this);
        VideoPlayerActivity.volumeSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        VideoPlayerActivity.volumeSeek.setOnSeekBarChangeListener(barListener);
        VideoPlayerActivity.brightnessSeek.setOnSeekBarChangeListener(barListener);

    }

    /**
     * The volume bar sets the music stream's volume; the brightness bar sets the window's
     * brightness as its share of the bar's range.
     */
    SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (bar == VideoPlayerActivity.volumeSeek) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            } else {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.screenBrightness = progress / (float) bar.getMax();
                getWindow().setAttributes(attributes);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

    public void setSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
                // MediaPlayer calls can throw in the wrong player state, so any exception is
                // logged rather than allowed to escape the listener.
                try {
                    if (VideoPlayerActivity.mediaPlayer == null) {
                        return;
                    }
                    // Only drags by the user seek, so the progress updates made by run do not
                    // trigger seeks of their own.
                    if (fromUser) {
                        Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                        int dur = VideoPlayerActivity.mediaPlayer.getDuration();
                        int currentpostion = VideoPlayerActivity.mediaPlayer.getCurrentPosition();

                        Log.e("musictimeghsufeghh", String.valueOf(dur + "  " + currentpostion));


                        // Progress is in milliseconds because onPrepared sets the bar's maximum to
                        // the duration.
                        VideoPlayerActivity.mediaPlayer.seekTo(progress);

                        // The label shows the chosen position.
                        currentTime.setText(TimeFormatter.formatTime(progress));


                    }
                } catch (Exception e) {

                    Log.e("seek bar", e + "");
                }

            }
        });

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onClick(View mView) {

        int id = mView.getId();
        if (id == R.id.back) {
            Log.e("next", "next");
            VideoPlayerActivity.this.onBackPressed();

        } else if (id == android.support.design.R.id.start) {
            // the start button has no action here
        } else if (id == R.id.btnNext) {

            Log.e("next", "next");
            playVideo(videoIndex + 1);
        } else if (id == R.id.btn_pre) {
            Log.e("next", "next");
            playVideo(videoIndex - 1);
        } else if (id == R.id.ratio) {
            // Steps through ResizeSurfaceView1's modes 0 to 4 with the ratio set in onPrepared.
            aspectMode = (aspectMode + 1) % 5;
            surfaceView.setAspectRatio(aspectMode);
        }
        else if (id == R.id.btn_forward) {
            // seek forward
            if (VideoPlayerActivity.mediaPlayer == null) {
                return;
            }
            this.currentPos = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
            // Clamps to the end: at 58000 ms with a 5000 ms step and a 60000 ms clip, 63000
            // exceeds the duration, so the seek goes to 60000.
            if (this.forwardStep + this.currentPos <= VideoPlayerActivity.mediaPlayer.getDuration()) {
                VideoPlayerActivity.mediaPlayer.seekTo(this.forwardStep + this.currentPos);
            } else {
                VideoPlayerActivity.mediaPlayer.seekTo(VideoPlayerActivity.mediaPlayer.getDuration());
            }
        } else if (id == R.id.btn_backword) {
            // seek backward
            if (VideoPlayerActivity.mediaPlayer == null) {
                return;
            }
            this.currentPos = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
            // Clamps to the start: at 2000 ms with a 5000 ms step, 2000 - 5000 is negative, so the
            // seek goes to 0.
            if ((this.currentPos - this.backStep) < 0) {
                VideoPlayerActivity.mediaPlayer.seekTo(0);
            } else {
                VideoPlayerActivity.mediaPlayer.seekTo(this.currentPos - this.backStep);
            }
        } else if (id == R.id.fullscreen) {
            // isLandscape starts false, so the first tap requests landscape and each later tap
            // alternates.
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            isLandscape = !isLandscape;

        } else if (id == R.id.parentview) {
            // A new hide task is built before each toggle, so hideControlsTask is set when
            // toggleControls posts it.
            VideoPlayerActivity.initHideTask();
            VideoPlayerActivity.toggleControls();
        }

    }

    /**
     * Also reached after an error, because onError returns false.
     */
    public void onCompletion(MediaPlayer _mediaPlayer) {
        // A video played to its end lets MainActivity1 show its rate prompt.
        AppController1.isReady = true;
        VideoPlayerActivity.playState = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scheduler.shutdownNow();
        VideoPlayerActivity.mediaPlayer.release();
        VideoPlayerActivity.mediaPlayer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        this.preInit();
        this.initViews();
        this.bindControls();
        this.setSeekBarListener();
    }

    @Override
    public boolean onError(MediaPlayer _mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                break;
        }

        // Returning false marks the error as unhandled, which makes MediaPlayer call onCompletion
        // next.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer _mediaPlayer, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer _mediaPlayer) {
        videoWidth = _mediaPlayer.getVideoWidth();
        videoHeight = _mediaPlayer.getVideoHeight();
        // 2: playing
        VideoPlayerActivity.playState = 2;

        // Both bars use the duration in milliseconds as their maximum, matching the seekTo values
        // and the positions set by run.
        seekBar.setMax(_mediaPlayer.getDuration());
        seekBarMini.setMax(_mediaPlayer.getDuration());
        // Fits the surface to the video's own ratio, which the ratio button then reuses.
        if (videoHeight > 0) {
            surfaceView.applyAspectMode(aspectMode, (float) videoWidth / videoHeight);
        }
        _mediaPlayer.start();
        // Starts run on a new thread, which updates both bars until playback stops.
        new Thread(this).start();
        VideoPlayerActivity.startButton.setVisibility(View.GONE);
    }

    @Override
    public void onSeekComplete(MediaPlayer _mediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer _mediaPlayer, int width, int height) {

    }

    @Override
    public void run() {
        if (VideoPlayerActivity.mediaPlayer == null) {
            return;
        }
        int CurrentPosition = mediaPlayer.getCurrentPosition();
        int Total = mediaPlayer.getDuration();

        while (VideoPlayerActivity.mediaPlayer != null && CurrentPosition < Total) {
            try {
                Thread.sleep(1000);
                CurrentPosition = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
                seekBar.setProgress(CurrentPosition);
                seekBarMini.setProgress(CurrentPosition);
                if (!VideoPlayerActivity.mediaPlayer.isPlaying()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display must be attached before prepare so the video renders to this surface.
        VideoPlayerActivity.mediaPlayer.setDisplay(holder);
        // A surface recreated after the user comes back only gets the display: the player is
        // already prepared.
        if (VideoPlayerActivity.playState != -1) {
            return;
        }

        // 0: idle, waiting for prepare
        VideoPlayerActivity.playState = 0;
        try {
            // prepare is the blocking variant, so this returns only once the player is prepared or
            // has thrown. A failure requests finish.
            VideoPlayerActivity.mediaPlayer.prepare();
        } catch (Exception ex) {
            this.finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
