// Stand-in for Google Mobile Ads VideoOptions (short name k): no ad ever loads.
package com.google.android.gms.ads;

public class k {
    public static class a_2 {
        public k a() { return new k(); }
    }
}
