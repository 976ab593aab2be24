/*
 * TextView that takes its typeface from a font file under assets/fonts, named by the
 * CustomTextView styleable attribute in the layout. A view built with only a Context keeps the
 * default font.
 */
package tools.videoplayforiphone.com.widgets1;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import videoplayer.moviemaker.videoplayerhd.R;

public class CustomTextView extends TextView{
	public CustomTextView(Context context) {
		super(context);
		applyCustomFont(null);
	}

	public CustomTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyCustomFont(attributeSet);
	}

	public CustomTextView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		applyCustomFont(attributeSet);
	}

	private void applyCustomFont(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
			// attribute 0 holds the font file name under assets/fonts
			String fontName = ta.getString(0);
			// If the attribute is not given, the default typeface stays; a name with no matching
			// asset makes createFromAsset throw.
			if (fontName != null) {
				setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
			}
			// Hands the TypedArray back to the framework, so it must not be read after this point.
			ta.recycle();
		}
	}
}
