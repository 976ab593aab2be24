/*
 * Plain holder for one listed app's name, store link and icon URL, filled by
 * AppListFetcher.parseApps from one element of the server's data array.
 */
package videoplayer.moviemaker.videoplayerhd.splash.model;

public class AppItem {
    private String applicationName;
    private String applicationLink;
    private String iconLink;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationLink() {
        return applicationLink;
    }

    public void setApplicationLink(String applicationLink) {
        this.applicationLink = applicationLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
