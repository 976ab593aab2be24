// Stand-in for Facebook Audience Network InterstitialAd (short name h): no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class h extends InterstitialAd {
    public h(Context context, String placementId) {
        super(context, placementId);
    }

    public void a(k listener) {}
}
