/*
 * Clips the image to a rounded rectangle with an 8 dp corner radius, converted to pixels by screen
 * density, so a density of 2 gives 16 px.
 */
package tools.videoplayforiphone.com.widgets1.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        // The outline reads the view's current width and height each time it is asked, so the
        // rounding follows the view's size.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping to the outline, the image would still draw its square corners.
        setClipToOutline(true);
    }
}
