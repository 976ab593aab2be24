// Stand-in for Google Mobile Ads UnifiedNativeAd (short name j): no ad ever loads, so no instance ever exists.
package com.google.android.gms.ads.formats;

public abstract class j extends UnifiedNativeAd {
    public abstract com.google.android.gms.ads.j j();

    public interface a_2 {
        void a(j ad);
    }
}
