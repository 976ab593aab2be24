// Stand-in for Glide RequestBuilder: loads its source into an ImageView or hands the Bitmap to a SimpleTarget
// (transition null); a failed load leaves the view as it is and calls the target's onLoadFailed(null).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

public class RequestBuilder {
    private String source;

    RequestBuilder() {
    }

    public RequestBuilder load(String source) {
        this.source = source;
        return this;
    }

    public void into(ImageView view) {
        BitmapLoader.into(source, 0, view);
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
