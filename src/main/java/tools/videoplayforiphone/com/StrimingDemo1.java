/*
 * Plays one video from a URL passed in the launching intent, using a UniversalVideoView with its
 * UniversalMediaController as controls. onCreate wires the view, controller and callbacks, then
 * posts initVideoLayout, which sizes the player box from its measured width and only then sets the
 * video path. Fullscreen changes come back through onScaleChange, which swaps the box between
 * filling the screen and the saved portrait height and hides or shows the action bar. The playback
 * position is captured in onPause, saved and restored through the instance-state bundle, and used
 * to seek when onCreate finds it above zero.
 */
package tools.videoplayforiphone.com;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import videoplayer.moviemaker.videoplayerhd.R;

public class StrimingDemo1 extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {
    /**
     * Replaced in onCreate by the intent's VURL extra before anything reads it, so this initial
     * value is only what the field holds until then.
     */
    private static String videoUrl = "http://bollywoodmp4.net/videos/2017/nikka-zaildar-2/gaani-nikka-zaildar-2-bollywoodmp4.net.mp4";
    UniversalMediaController mediaController;
    String videoTitle;
    View videoLayout;
    UniversalVideoView videoView;
    private boolean isFullscreen;
    /**
     * 播放的位置，保存状态用
     */
    private int seekPosition;
    /**
     * 初始默认高度，竖屏状态
     */
    private int layoutHeight;

    /**
     * 显示或隐藏 Action Bar
     *
     * @param show 是否显示
     */
    private void updateActionBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (show) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    private void initVideoLayout() {
        // Posting defers the work until after layout, when getWidth returns the real measured
        // width instead of 0.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                // Height is derived from width: a box 1080 px wide gives 1080 * 405 / 720 = 607.5,
                // truncated to 607.
                layoutHeight = (int) (videoLayout.getWidth() * 405f / 720f);
                ViewGroup.LayoutParams bottomViewParams = videoLayout.getLayoutParams();
                // The box keeps the parent's full width.
                bottomViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomViewParams.height = layoutHeight;
                videoLayout.setLayoutParams(bottomViewParams);
                // The path is only set here, when the posted task runs after onCreate has
                // returned.
                videoView.setVideoPath(videoUrl);
                videoView.requestFocus();
            }
        });
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        // This callback and the buffering, pause and start callbacks below only log.
        Log.d("MainActivity1", "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onScaleChange(boolean fullscreen) {
        isFullscreen = fullscreen;
        // Fullscreen sets both dimensions to MATCH_PARENT, and leaving fullscreen restores
        // the height computed in initVideoLayout.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = this.videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.layoutHeight;
            this.videoLayout.setLayoutParams(layoutParams);
        }
        // The action bar is shown only outside fullscreen.
        updateActionBar(!fullscreen);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onStart UniversalVideoView callback");
    }

    /**
     * 全屏时先退出全屏
     */
    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_striming_demo);
        // The intent must carry a VURL string, because videoTitle is cut from it a few steps
        // later.
        videoUrl= getIntent().getStringExtra("VURL");
        videoLayout = findViewById(R.id.video_layout);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        initVideoLayout();
        videoView.setVideoViewCallback(this);
        // The title is the text after the last slash, so ".../clip.mp4" gives "clip.mp4".
        videoTitle = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        // A value of 0 means no saved position, so no seek is done.
        if (savedInstanceState != null) {
            this.seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        }
        if (this.seekPosition > 0) {
            videoView.seekTo(this.seekPosition);
        }
        videoView.start();
        mediaController.setTitle(videoTitle);
        mediaController.show();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d("MainActivity1", "onCompletion ");
            }
        });
    }

    protected void onPause() {
        super.onPause();
        Log.d("MainActivity1", "onPause ");
        // The position is saved only while playing, so pausing an already paused video keeps the
        // earlier value.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d("MainActivity1", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("MainActivity1", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        // Stores seekPosition as captured by onPause, not the live position shown in the log line
        // above.
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt returns 0 when the key is absent, which the check in onCreate treats as no saved
        // position.
        seekPosition = outState.getInt("SEEK_POSITION_KEY");
        Log.d("MainActivity1", "onRestoreInstanceState Position=" + seekPosition);
    }

}
