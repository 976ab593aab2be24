// Stand-in for Google Mobile Ads AdRequest (short name c_2): no ad ever loads.
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        public c_2 a() { return new c_2(); }
    }
}
