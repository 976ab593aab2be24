package tools.videoplayforiphone.com.widgets1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Search box with a clear control at its right end; a tap on the control reports onClear.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {
    private OnClearListener onClearListener;
    private final Drawable clearIcon;

    public interface OnClearListener {
        void onClear();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawables(null, null, clearIcon, null);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that ends on the clear icon clears instead of editing.
        if (event.getAction() == MotionEvent.ACTION_UP && onClearListener != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            onClearListener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
