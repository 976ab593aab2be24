// Stand-in for Google Mobile Ads VideoController (short name j): no ad ever loads.
package com.google.android.gms.ads;

public class j extends VideoController {
    public void a(a_2 callbacks) {}

    public abstract static class a_2 extends VideoLifecycleCallbacks {}
}
