/*
 * Holds the result of one video scan as parallel collections: a list of file paths, maps from file
 * path to id, display name, size, width, height and duration, a flat list of VideoItems, and
 * VideoItems grouped by directory. VideoLoader fills it row by row, FolderGrouper adds the
 * grouping, and then the whole object goes to the load listener. Every getter returns the field
 * itself, not a copy, so callers read and change the same collections the loader writes.
 */
package tools.videoplayforiphone.com.loader;

import tools.videoplayforiphone.com.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoLibrary {
    private List<VideoItem> videos;
    private HashMap<String, List<VideoItem>> videosByFolder = new HashMap<>();
    /**
     * Filled by FolderGrouper.groupByFolder, so its keys are the directory part of each file path
     * rather than bucket ids.
     */
    private HashMap<String, List<VideoItem>> videosByBucket = new HashMap<>();
    private ArrayList<VideoItem> allVideos = new ArrayList<>();
    private ArrayList<VideoItem> filteredVideos = new ArrayList<>();
    /**
     * Each per-path map is keyed by file path, so a second row with the same path overwrites the
     * first entry, while paths and filteredVideos keep both rows.
     */
    private HashMap<String, Integer> durations = new HashMap<>();
    private HashMap<String, Integer> heights = new HashMap<>();
    private HashMap<String, Integer> ids = new HashMap<>();
    private ArrayList<String> pathIndex = new ArrayList<>();
    private ArrayList<String> paths = new ArrayList<>();
    private HashMap<String, Integer> sizes = new HashMap<>();
    private HashMap<String, String> displayNames = new HashMap<>();
    private HashMap<String, Integer> widths = new HashMap<>();
    /**
     * Empties every collection except the list passed to setVideos. VideoLoader calls it before
     * each fill so that a reload does not add to the previous rows.
     */
    public void clear(){
        paths.clear();
        pathIndex.clear();
        allVideos.clear();
        filteredVideos.clear();
        ids.clear();
        sizes.clear();
        widths.clear();
        heights.clear();
        durations.clear();
        displayNames.clear();
        videosByBucket.clear();
        videosByFolder.clear();
    }
    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }

    public ArrayList<VideoItem> getAllVideos() {
        return allVideos;
    }

    public ArrayList<VideoItem> getFilteredVideos() {
        return filteredVideos;
    }

    public ArrayList<String> getPathIndex() {
        return pathIndex;
    }

    public HashMap<String, Integer> getIds() {
        return ids;
    }

    public HashMap<String, String> getDisplayNames() {
        return displayNames;
    }

    public HashMap<String, Integer> getSizes() {
        return sizes;
    }

    public HashMap<String, Integer> getDurations() {
        return durations;
    }

    public HashMap<String, Integer> getHeights() {
        return heights;
    }

    public HashMap<String, Integer> getWidths() {
        return widths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public HashMap<String, List<VideoItem>> getVideosByBucket() {
        return videosByBucket;
    }

    public HashMap<String, List<VideoItem>> getVideosByFolder() {
        return videosByFolder;
    }
}
