// Stand-in for Facebook Audience Network AdError (short name c): no ad ever loads.
package com.facebook.ads;

public class c {}
