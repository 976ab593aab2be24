/*
 * A SurfaceView that resizes itself for video playback in two ways. applyAspectMode computes a
 * target width and height for a numbered mode from the screen, the parent or the video, and a
 * pinch gesture rescales the current size step by step. Both write the result into static layout
 * params on the activity classes and pass it to the holder through setSurfaceSize. setAspectRatio
 * reapplies a mode using the ratio remembered from the last applyAspectMode call. While a pinch is
 * in progress, the player activity's brightness, volume and forward overlays are hidden.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ResizeSurfaceView1 extends SurfaceView {

    final int margin = 10;
    /**
     * These flags are all reset to their unlocked or enabled state at the start of each pinch
     * step.
     */
    boolean gesturesEnabled = true;
    Context context;
    GestureDetector gestureDetector;
    private RelativeLayout.LayoutParams layoutParams;
    private double scale = 0;
    /**
     * Read once in the constructor, in pixels, while applyAspectMode reads the screen size again
     * on each call.
     */
    float screenWidth = 0;
    float screenHeight = 0;
    boolean scaleLocked;
    boolean zoomLocked;
    boolean panLocked;

    private int videoWidth, videoHeight;
    /**
     * Fallback ratio used when applyAspectMode receives a ratio of 0.01 or below.
     */
    private float aspectRatio = 0;
    /**
     * Last ratio passed to applyAspectMode, which setAspectRatio feeds back in.
     */
    private float currentAspect = 0;
    private boolean fitToScreen = true;
    private int aspectMode = 1;
    private AudioManager audioManager;
    private int maxWidth = 2000;
    private int maxHeight = 2000;
    private ScaleGestureDetector scaleDetector;
    private double ratio =0;
    private int marginPx;

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 18 dp at density 2.75 gives 49.5 +
     * 0.5 = 50.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        getHolder().setFormat(PixelFormat.TRANSPARENT);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // These fields are filled in the constructor and are not updated by applyAspectMode.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        marginPx = dpToPx(context, 18);

        // The scale detector drives the pinch resizing in ScaleListener, and the gesture detector
        // reports taps to GestureListener.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Computes the surface size for a mode and stores the size in
     * VideoPlayerActivity.surfaceLayoutParams. Mode 0 uses the video's own height, 3 covers the
     * screen, 4 fits inside the parent, 2 fills the screen exactly, and every other mode fits
     * inside the screen. It then records the mode and ratio for setAspectRatio.
     */
    public void applyAspectMode(int mode, float aspectRatio) {
        // Detect screen size
        Pair<Integer, Integer> screenSize = DisplayUtils.getScreenSize(context);
        // These locals shadow the fields set in the constructor, so each call uses the screen size
        // as it is now.
        int screenWidth = screenSize.first;
        int screenHeight = screenSize.second;

        float screenRatio = (float) screenWidth / screenHeight;
        float targetRatio;

        // A ratio of 0.01 or below counts as "none given", so 0 falls back to the aspectRatio
        // field.
        if (aspectRatio > 0.01f) {
            // Use explicitly provided aspect ratio (manual change)
            targetRatio = aspectRatio;
        } else {
            // Fallback to default aspect ratio
            targetRatio = this.aspectRatio;
        }

        videoHeight = VideoPlayerActivity.mediaPlayer.getVideoHeight();
        videoWidth = VideoPlayerActivity.mediaPlayer.getVideoWidth();

        // Resize the surface to fit the screen
        if (mode == 0 && videoWidth < screenWidth && videoHeight < screenHeight) {

            VideoPlayerActivity.surfaceLayoutParams.width = (int) (videoHeight * targetRatio);
            VideoPlayerActivity.surfaceLayoutParams.height = videoHeight;

        } else if (mode == 3) {

            // Covers the screen and may overflow one side. On a 1080x1920 portrait screen (ratio
            // 0.5625) with a ratio of 1.78, the width becomes 1920 * 1.78 = 3417 and the height
            // stays 1920.
            VideoPlayerActivity.surfaceLayoutParams.width = (screenRatio > targetRatio) ? screenWidth : (int) (screenHeight * targetRatio);
            layoutParams = VideoPlayerActivity.surfaceLayoutParams;
            layoutParams.height = (screenRatio >= targetRatio) ? (int) (screenWidth / targetRatio) : screenHeight;

        } else if (mode == 4) {

            // Fits inside the parent's current size. A 1000x1000 parent (ratio 1) with a ratio of
            // 2 gives a width of 1000 and a height of round(1000 / 2) = 500.
            ViewGroup parent = (ViewGroup) this.getParent();
            float parentRatio = (float) parent.getWidth() / (float) parent.getHeight();

            VideoPlayerActivity.surfaceLayoutParams.width = (parentRatio < targetRatio) ? parent.getWidth() : Math.round(parent.getHeight() * targetRatio);
            VideoPlayerActivity.surfaceLayoutParams.height = (parentRatio > targetRatio) ? parent.getHeight() : Math.round(parent.getWidth() / targetRatio);

        } else {

            // Mode 2 takes the full screen size. Otherwise, on a 1920x1080 screen (ratio 1.78)
            // with a ratio of 1.33, the width is 1080 * 1.33 = 1440 and the height is 1080.
            boolean fillScreen = mode == 2;

            // Match the width/height
            VideoPlayerActivity.surfaceLayoutParams.width = (!fillScreen && (screenRatio >= targetRatio)) ? (int) (screenHeight * targetRatio) : screenWidth;
            layoutParams = VideoPlayerActivity.surfaceLayoutParams;
            layoutParams.height = (!fillScreen && (screenRatio <= targetRatio)) ? (int) (screenWidth / targetRatio) : screenHeight;
        }

        // Set new surface size
        setSurfaceSize(VideoPlayerActivity.surfaceLayoutParams.width, VideoPlayerActivity.surfaceLayoutParams.height);
        // The setFixedSize call after this one uses the video's pixel size, so that is the buffer
        // size the holder keeps.
        invalidate();
        getHolder().setFixedSize(videoWidth, videoHeight);
        // Set the new aspect ratio
        aspectMode = mode;
        // Stores the argument, not targetRatio, so a fallback call keeps currentAspect at the low
        // value and later calls fall back again.
        currentAspect = aspectRatio;

    }

    public void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }


    /**
     * Reads the system brightness setting, returning 0 when the setting does not exist.
     */
    int getCurrentBrightness() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Feeds every touch to the pinch and tap detectors.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setAspectRatio(int mode) {
        applyAspectMode(mode, currentAspect);
    }

    /**
     * width and height carry the running surface size from one onScale call to the next.
     * onScaleBegin seeds them, each onScale updates them, and onScaleEnd only logs them.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int height;
        private int width;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            scaleLocked = false;
            zoomLocked = false;
            panLocked = false;
            gesturesEnabled = true;

            VideoPlayerActivity.brightnessIcon.setVisibility(View.GONE);
            VideoPlayerActivity.brightnessSeek.setVisibility(View.GONE);
            VideoPlayerActivity.volumeIcon.setVisibility(View.GONE);
            VideoPlayerActivity.volumeSeek.setVisibility(View.GONE);
            VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);

            // The scale factor is the change since the previous event, so sizes compound: 1080 *
            // 0.9 = 972, then 972 * 0.9 = 874. Truncating to int drops a fraction on each step.
            width = (int) (width * detector.getScaleFactor());
            height = (int) (height * detector.getScaleFactor());

            // Once the width shrinks below 100 px, the size snaps back to the surface's current
            // on-screen size.
            if (width < 100) { // Snap
                width = VideoPlayerActivity.getSurfaceWidth();
                height = VideoPlayerActivity.getSurfaceHeight();
            }

            Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);

            setSurfaceSize(width, height);

            // Writing into the shared params keeps the activity's layout params in step with the
            // buffer size just set.
            VideoPlayerActivity.surfaceLayoutParams.height = height;
            VideoPlayerActivity.surfaceLayoutParams.width = width;

            invalidate();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            scaleLocked = false;
            zoomLocked = false;
            panLocked = false;
            gesturesEnabled = true;

            VideoPlayerActivity.brightnessIcon.setVisibility(View.GONE);
            VideoPlayerActivity.brightnessSeek.setVisibility(View.GONE);
            VideoPlayerActivity.volumeIcon.setVisibility(View.GONE);
            VideoPlayerActivity.volumeSeek.setVisibility(View.GONE);
            VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);

            // Starts the pinch from the surface's current on-screen size, so earlier pinch results
            // are not reused.
            width = VideoPlayerActivity.getSurfaceWidth();
            height = VideoPlayerActivity.getSurfaceHeight();

            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }

        /**
         * Returning true marks the down event as handled. The double-tap handler above only logs.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * A single tap goes to the parent view, whose click toggles the player's controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return ((View) getParent()).performClick();
        }
    }

}
