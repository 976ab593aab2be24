// Stand-in for Glide RequestBuilder: loads its source into an ImageView (after the options' placeholder) or hands
// the Bitmap to a SimpleTarget (transition null); a failed load leaves the view as it is and calls the target's
// onLoadFailed(null).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

public class RequestBuilder {
    private String source;
    private int placeholder;

    RequestBuilder() {
    }

    public RequestBuilder load(String source) {
        this.source = source;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.placeholder = options.placeholder;
        return this;
    }

    public void into(ImageView view) {
        BitmapLoader.into(source, placeholder, view);
    }

    public void into(final SimpleTarget<Bitmap> target) {
        BitmapLoader.load(source, bitmap -> {
            if (bitmap != null) {
                target.onResourceReady(bitmap, null);
            } else {
                target.onLoadFailed(null);
            }
        });
    }
}
