// Stand-in for Facebook Audience Network NativeAd (used as a type only): no ad ever loads.
package com.facebook.ads;

public class NativeAd {}
