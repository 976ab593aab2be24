// Stand-in for a Facebook Audience Network ad type (short name n, used as a type only): no ad ever loads.
package com.facebook.ads;

public class n {}
