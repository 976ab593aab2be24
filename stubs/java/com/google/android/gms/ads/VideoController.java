// Stand-in for Google Mobile Ads VideoController: no ad ever loads, so there is never video content.
package com.google.android.gms.ads;

public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}

    public boolean hasVideoContent() { return false; }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
