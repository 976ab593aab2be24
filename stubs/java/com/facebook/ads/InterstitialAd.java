// Stand-in for Facebook Audience Network InterstitialAd: no ad ever loads, so it is never loaded and never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {}

    /** loadAd */
    public void a() {}

    /** isAdLoaded */
    public boolean b() { return false; }

    /** show */
    public void c() {}
}
