// Stand-in for Google Mobile Ads AdListener (short name a_2): no ad ever loads, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
    public void a(int errorCode) {}
}
