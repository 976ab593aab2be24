/*
 * Serializable record for a named group of videos, with its path, size text, and video and
 * selection counts; equality depends only on the title.
 */
package tools.videoplayforiphone.com.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumGroup implements Serializable {
    public String path;
    public String size;
    public String title;
    public int videoCount = 0;
    public int selectedCount = 0;
    /**
     * Package-private and null until setVideos runs; getVideos returns this same list, not a copy.
     */
    ArrayList<VideoItem> videos;

    public ArrayList<VideoItem> getVideos() {
        return this.videos;
    }

    public void setVideoCount(int i) {
        this.videoCount = i;
    }

    public void setSelectedCount(int i) {
        this.selectedCount = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVideos(ArrayList<VideoItem> arrayList) {
        this.videos = arrayList;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setSize(String str) {
        this.size = str;
    }

    /**
     * Compares titles only, so two groups with different paths but equal titles are equal. This
     * object's title must be non-null, or getTitle().equals throws.
     */
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof AlbumGroup)) {
            return getTitle().equals(((AlbumGroup) obj).getTitle());
        }
        return false;
    }

    public String toString() {
        return "Video_Folder_Data1{title='" + this.title + '\'' + ", path='" + this.path + '\'' + ", size='" + this.size + '\'' + ", video_data1s=" + this.videos + '}';
    }
}
