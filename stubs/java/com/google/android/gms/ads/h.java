// Stand-in for Google Mobile Ads InterstitialAd (short name h): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd {
    public h(Context context) {
        super(context);
    }

    public void a(String adUnitId) {}

    public void a(a_2 listener) {}

    public void a(c_2 request) {}
}
