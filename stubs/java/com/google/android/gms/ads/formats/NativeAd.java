// Stand-in for Google Mobile Ads NativeAd: no ad ever loads, so no instance ever exists.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
