// Stand-in for Facebook Audience Network InterstitialAd: no ad ever loads, so it is never loaded and never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {}

    public void loadAd() {}

    public boolean isAdLoaded() { return false; }

    public void show() {}
}
