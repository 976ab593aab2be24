/*
 * Static, process-wide playback state: a FolderItem list, an active flag and a title shared by
 * callers.
 */
package tools.videoplayforiphone.com.Extra1;

import java.util.ArrayList;

import tools.videoplayforiphone.com.model.FolderItem;

public class PlaybackRegistry {
    public static ArrayList<FolderItem> items = new ArrayList<>();
    public static boolean active = false;
    public static String title = "";
}
