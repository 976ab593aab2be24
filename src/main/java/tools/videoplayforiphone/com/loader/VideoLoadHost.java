/*
 * Declares the callback through which VideoLoader hands a filled VideoLibrary to its user.
 */
package tools.videoplayforiphone.com.loader;

public interface VideoLoadHost {
    interface VideoLoadListener {
        void onVideosLoaded(VideoLibrary library);
    }
}
