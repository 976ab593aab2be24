/*
 * SeekBar shown upright: the base horizontal bar measures, sizes and draws with width and height
 * swapped, and the canvas is rotated so that progress grows from bottom to top. Touches are
 * handled here, not by the base class, and the change listener is kept in a field that only this
 * class calls.
 */
package tools.videoplayforiphone.com.widgets1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	protected int height;
	/**
	 * Set by setOnSeekBarChangeListener; null until then, and callbacks are skipped.
	 */
	protected OnSeekBarChangeListener listener;
	protected int oldHeight;
	protected int oldWidth;
	protected int width;
	/**
	 * Stays null when the view is built with the one-argument constructor.
	 */
	Context context;
	
	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Does not pass the listener to the base SeekBar, so only the calls made in this class reach
	 * it.
	 */
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating by -90 degrees and shifting by the height brings the horizontal drawing into
		// view, with its start at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The specs were swapped for the base measure, so its measured height becomes this view's
		// width, and its measured width plus 30 pixels becomes this view's height.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth() + 30);
	}

	@Override
	protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
		this.width = w;
		this.height = h;
		this.oldWidth = oldw;
		this.oldHeight = oldh;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setSelected(true);
				setPressed(true);
				if (this.listener != null) {
					this.listener.onStartTrackingTouch(this);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setSelected(false);
				setPressed(false);
				if (this.listener != null) {
					this.listener.onStopTrackingTouch(this);
					break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Progress comes from the touch height: with max 100 and height 200, y 50 gives
				// 100 - 25 = 75. A touch below the bottom gives a negative value, which
				// setProgress raises to 0.
				int max = getMax() - ((int) (((float) getMax()) * event.getY() / ((float) getHeight())));
				setProgress(max);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				if (this.listener != null) {
					this.listener.onProgressChanged(this, max, true);
					break;
				}
				break;
		}
		return true;
	}

	@Override
	public synchronized void setProgress(int progress) {
		if (progress >= 0) {
			super.setProgress(progress);
		} else {
			super.setProgress(0);
		}
		onSizeChanged(this.width, this.height, this.oldWidth, this.oldHeight);
		try {
			if (this.listener != null) {
				this.listener.onProgressChanged(this, progress, true);
			}
		} catch (NullPointerException exc) {
			Log.e("SNckjxdSAnc", String.valueOf(exc));
		}
		invalidate();
	}
}
