/*
 * Plain holder for one advertised app from the server's ad list. AdFetcher fills every field
 * through the setters, but only the application link and the native image link have getters.
 * InterstitialAd reads those two to choose the click target and the image to load.
 */
package videoplayer.moviemaker.videoplayerhd.splash.ads;

public class AdItem {
    private String applicationName;
    private String applicationLink;
    private String iconLink;
    /**
     * Full image URL, because AdFetcher puts AppConfig.imageUrl in front of the server value.
     */
    private String nativeLink;
    private String bannerLink;
    private String description;
    private String interstitialLink;

    public String getApplicationLink() {
        return applicationLink;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getNativeLink() {
        return nativeLink;
    }

    public void setApplicationLink(String applicationLink) {
        this.applicationLink = applicationLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInterstitialLink(String interstitialLink) {
        this.interstitialLink = interstitialLink;
    }

    public void setNativeLink(String nativeLink) {
        this.nativeLink = nativeLink;
    }
}
