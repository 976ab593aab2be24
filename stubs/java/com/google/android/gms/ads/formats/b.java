// Stand-in for Google Mobile Ads NativeAd (short name b): no ad ever loads, so no instance ever exists.
package com.google.android.gms.ads.formats;

public abstract class b {
    public abstract static class b_2 extends NativeAd.Image {}
}
