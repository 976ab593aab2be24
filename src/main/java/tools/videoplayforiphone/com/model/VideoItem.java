/*
 * Serializable record for one video. VideoLoader.populateVideos sets path, name, duration, the
 * bucket fields, thumbnail, videoId, size, mime type, width, height and date, and leaves the other
 * fields at their defaults.
 */
package tools.videoplayforiphone.com.model;

import java.io.Serializable;

public class VideoItem implements Serializable {

    /**
     * Milliseconds, as read from the MediaStore duration column.
     */
    public int duration;
   
    /**
     * mode starts at 1 and is read through getViewType.
     */
    public int mode = 1;
    public int height;

   public String frameTime;

    
    public String mimeType;

    public String bucketName;

    public String bucketId;
    public int videoCount;
    public String date;
    public long dateTaken;
    public String folderPath;
    public String thumbnail;
    public String videoId;
    /**
     * Kept as the column's text, not as a number.
     */
    public String size;
    public String path;
    public String title;
    public String name;
    public String thumbnailPath;
    public String details;
    public int status;
    public int width;

    public String toString() {
        return "Video_Data1{path='" + this.path + '\'' + ", title='" + this.title + '\'' + ", duration=" + this.duration + ", bucket_name='" + this.bucketName + '\'' + ", bucket_id='" + this.bucketId + '\'' + ", No_of_Video=" + this.videoCount + ", video_thumnail='" + this.thumbnail + '\'' + ", video_id='" + this.videoId + '\'' + ", size='" + this.size + '\'' + ", date='" + this.date + '\'' + ", date1=" + this.dateTaken + ", height=" + this.height + ", width=" + this.width + ", mime_type='" + this.mimeType + '\'' + ", folderpath='" + this.folderPath + '\'' + ", frameatTime='" + this.frameTime + '\'' + '}';
    }

    public int getViewType() {
        return this.mode;
    }

    /**
     * Identity is the file path alone. This object's path must be non-null, since it is
     * dereferenced before the comparison.
     */
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof VideoItem)) {
            return this.path.equals(((VideoItem) obj).path);
        }
        return false;
    }
}
