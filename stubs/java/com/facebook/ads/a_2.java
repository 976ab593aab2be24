// Stand-in for Facebook Audience Network Ad (short name a_2): no ad ever loads.
package com.facebook.ads;

public interface a_2 {}
