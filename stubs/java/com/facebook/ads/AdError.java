// Stand-in for Facebook Audience Network AdError: no ad ever loads.
package com.facebook.ads;

public class AdError {}
