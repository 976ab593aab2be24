// Stand-in for Facebook Audience Network InterstitialAdListener (short name k): no ad ever loads, so no callback is ever made.
package com.facebook.ads;

public interface k {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
