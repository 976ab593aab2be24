// Stand-in for Google Mobile Ads AdLoader (short name b_2): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.j;

public class b_2 {
    public void a(c_2 request) {}

    public static class a_2 {
        public a_2(Context context, String adUnitId) {}

        public a_2 a(j.a_2 listener) { return this; }

        public a_2 a(c options) { return this; }

        public a_2 a(com.google.android.gms.ads.a_2 listener) { return this; }

        public b_2 a() { return new b_2(); }
    }
}
