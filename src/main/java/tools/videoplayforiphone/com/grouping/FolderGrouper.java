package tools.videoplayforiphone.com.grouping;

import android.util.Log;

import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderGrouper {
    /**
     * Static, so every caller shares this one list.
     */
    public static ArrayList<FolderItem> folders = new ArrayList<>();

    // Returns the videos of the first folder whose path ends with "/VSMP", or null if there is none.
    public static List<VideoItem> findVsmpVideos(HashMap<String, List<VideoItem>> hashMap) {
        // HashMap iteration order is unspecified, so when several keys end in "/VSMP", which one
        // is returned is not fixed.
        for (String str : hashMap.keySet()) {
            if (str.endsWith("/VSMP")) {
                return hashMap.get(str);
            }
        }
        return null;
    }

    // Groups the videos by the directory part of their path.
    public static void groupByFolder(ArrayList<VideoItem> arrayList, HashMap<String, List<VideoItem>> hashMap) {
        for (int i = 0; i < arrayList.size(); i++) {
            VideoItem videoItem = arrayList.get(i);
            Log.e("TAG", "generateFolderHashMap:>>> " + videoItem.bucketId);
            // The key is the path up to its last slash, e.g. "/sdcard/DCIM/a.mp4" gives
            // "/sdcard/DCIM". A path with no slash, or only a leading one like "/a.mp4", gets the
            // empty-string key.
            String substring = videoItem.path.lastIndexOf('/') > 0 ? videoItem.path.substring(0, videoItem.path.lastIndexOf('/')) : "";
            // Items keep input order within a key. The map is added to, not cleared, so calling
            // twice on the same map appends every item again.
            if (hashMap.get(substring) == null) {
                ArrayList<VideoItem> folderVideos = new ArrayList<>();
                folderVideos.add(videoItem);
                hashMap.put(substring, folderVideos);
            } else {
                hashMap.get(substring).add(videoItem);
            }
        }
    }
}
