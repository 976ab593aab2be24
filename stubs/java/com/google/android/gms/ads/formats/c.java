// Stand-in for Google Mobile Ads NativeAdOptions (short name c): no ad ever loads.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.k;

public class c {
    public static class a_2 {
        public a_2 a(k options) { return this; }

        public c a() { return new c(); }
    }
}
