/*
 * Serializable record for one folder of videos: bucket name and id, two separate path fields, the
 * video list, title, date, list position and a selection state. The fields are public and also
 * have accessors, so both routes read and write the same values.
 */
package tools.videoplayforiphone.com.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderItem implements Serializable {
    public String bucketName;

    public String date;
    /**
     * Position and selectedState both start at 0 until their setters run.
     */
    public int position = 0;
    public String title;
    public ArrayList<VideoItem> videos;
    public String folderPath;
    public String bucketId;
    public String id;
    public int selectedState;

    public String getId() {
        return id;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public String getFolderPath() {
        return folderPath;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public void setBucketName(String str) {
        this.bucketName = str;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String str) {
        this.path = str;
    }

    /**
     * Backs getPath and setPath, and is a separate field from folderPath.
     */
    public String path;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
