/*
 * An IntentService that, for an "Album" action, collects all videos through VideoScanner and sorts
 * them by the saved "selected_index". It then groups them into AlbumGroups with summed sizes and
 * stores both lists as JSON through PrefUtils. The order of calls matters. getMountedVolumes sets
 * the static sdCardPath, loadPreferences reads it to build the storage roots, and only then is the
 * scan run. IntentService delivers intents one at a time on a worker thread, so the instance
 * fields are reset per request and not shared across concurrent runs.
 */
package tools.videoplayforiphone.com.Services1;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.VideoScanner;
import tools.videoplayforiphone.com.model.AlbumGroup;
import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.model.VideoItem;

public class MediaDataService extends IntentService {
    /**
     * Rebuilt from scratch on each "Album" request.
     */
    ArrayList<AlbumGroup> albumGroups;
    /**
     * The default scan list, written to preferences as JSON the first time no extension preference
     * exists.
     */
    String[] defaultFolderNames = {"mp4", "mkv", "3gp", "avi", "webm", "mov"};
    /**
     * The TypeToken keeps the ArrayList<String> generic type, so Gson can rebuild a string list
     * from JSON. The same type serves both scanFolders and storageRoots.
     */
    Type listType = new TypeToken<ArrayList<String>>() {
    }.getType();
    Gson gson = new Gson();
    ArrayList<String> scanFolders;
    ArrayList<String> storageRoots;
    VideoScanner mediaData;
    ArrayList<VideoItem> videoList;
    private String action;


    /**
     * Orders folders by getTitle, ignoring case.
     */
    public static Comparator<FolderItem> folderKeyComparator = new Comparator<FolderItem>() {
        public int compareItems(FolderItem a, FolderItem b) {
            return a.getTitle().compareToIgnoreCase(b.getTitle());
        }

        @Override
        public int compare(FolderItem a, FolderItem b) {
            return compareItems(a, b);
        }
    };

    /**
     * Orders videos by bucket name A to Z, ignoring case. A null bucket name throws.
     */
    public static Comparator<VideoItem> bucketNameComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            return a.bucketName.compareToIgnoreCase(b.bucketName);
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            return compareItems(a, b);
        }
    };
    /**
     * Puts longer videos first. With a = 90 and b = 30, the result is 30 - 90 = -60, so a comes
     * first.
     */
    public static Comparator<VideoItem> durationComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            return b.duration - a.duration;
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            return compareItems(a, b);
        }
    };

    /**
     * Puts higher ids first. Ids 7 and 3 give 3 - 7 = -4, so 7 comes first. Ids that are not
     * numeric throw NumberFormatException.
     */
    public static Comparator<FolderItem> folderIdComparator = new Comparator<FolderItem>() {
        public int compareItems(FolderItem a, FolderItem b) {
            return (int) (Long.parseLong(b.getId()) - Long.parseLong(a.getId()));
        }

        @Override
        public int compare(FolderItem a, FolderItem b) {
            return compareItems(a, b);
        }
    };
    /**
     * Orders folders by bucket name A to Z, ignoring case.
     */
    public static Comparator<FolderItem> folderDisplayNameComparator = new Comparator<FolderItem>() {
        public int compareItems(FolderItem a, FolderItem b) {
            return a.getBucketName().compareToIgnoreCase(b.getBucketName());
        }

        @Override
        public int compare(FolderItem a, FolderItem b) {
            return compareItems(a, b);
        }
    };
    /**
     * Puts larger files first by parsing the size strings. A null or non-numeric size throws
     * NumberFormatException.
     */
    public static Comparator<VideoItem> sizeComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            return Long.compare(Long.parseLong(b.size), Long.parseLong(a.size));
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            return compareItems(a, b);
        }
    };
    /**
     * Orders by name A to Z, ignoring case.
     */
    public static Comparator<VideoItem> titleComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            return a.name.compareToIgnoreCase(b.name);
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {


            return compareItems(a, b);

        }
    };
    /**
     * Orders by MIME type in reverse, so "video/x-matroska" sorts before "video/mp4".
     */
    public static Comparator<VideoItem> mimeTypeComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            return b.mimeType.compareToIgnoreCase(a.mimeType);
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            return compareItems(a, b);
        }
    };
    /**
     * Puts taller videos first using explicit comparisons, and equal heights compare as 0.
     */
    public static Comparator<VideoItem> heightComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {

            if (a.height > b.height) {
                return -1;
            }
            if (a.height < b.height) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {


            return compareItems(a, b);
        }
    };
    /**
     * Puts larger pixel counts first. 1920×1080 = 2073600 beats 1280×720 = 921600, so the
     * 1080-line video comes first. Every comparison is logged.
     */
    public static Comparator<VideoItem> resolutionComparator = new Comparator<VideoItem>() {
        public int compareItems(VideoItem a, VideoItem b) {
            Log.e("sortingresolution",String.valueOf((b.width * b.height) - (a.width * a.height)));

            return (b.width * b.height) - (a.width * a.height);
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            return compareItems(a, b);
        }
    };

    /**
     * Written only by getMountedVolumes and read by loadPreferences. Being static, it keeps its
     * value across service instances in the same process.
     */
    private static String sdCardPath;

    /**
     * Passes null as the worker thread name to IntentService. Public, so the host can create it.
     */
    public MediaDataService() {
        super(null);
    }


    // Reads the output of "mount" and remembers the last writable external volume as the SD card path.
    public static HashSet<String> getMountedVolumes() {
        // Holds every token of each matching mount line, not only paths. Device names, filesystem
        // types and option strings land here too.
        HashSet<String> hashSet = new HashSet();
        String command = "";
        String[] args;
        try {
            Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            // The output is read to its end before waiting, so a listing larger than the pipe
            // buffer cannot block both sides.
            InputStream ins = process.getInputStream();
            byte[] arr = new byte[1024];
            int count;
            while ((count = ins.read(arr)) != -1) {
                command += new String(arr, 0, count);

            }
            ins.close();
            process.waitFor();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lines naming "asec" are skipped. Other lines must contain "vold", then one of the listed
        // filesystems, then "rw", in that order and ignoring case.
        for (String line : command.split("\n")) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] parts = line.split(" ");
                    args = parts;
                    for (String part : args) {
                        if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                            Log.e("sdcarddata", part);
                            String[] pth = part.split("/");
                            // Each absolute token without "vold" overwrites the path with
                            // "/storage/" plus its last segment, so "/mnt/media_rw/ABCD" gives
                            // "/storage/ABCD". The last such token on the last matching line wins.
                            sdCardPath = "/storage/" + pth[pth.length - 1];
                        }
                        hashSet.add(part);

                    }
                }
            }
        }
        return hashSet;
    }


    /**
     * Maps "selected_index" 0 through 6 to the title, duration, size, height, resolution, MIME
     * type and bucket name comparators. Any other value leaves the list in scan order.
     */
    public void sortVideos(ArrayList<VideoItem> videoItems) {
        if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 0) {
            Collections.sort(videoItems, MediaDataService.titleComparator);
        } else if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 1) {
            Collections.sort(videoItems, MediaDataService.durationComparator);
        } else if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 2) {
            Collections.sort(videoItems, MediaDataService.sizeComparator);
        } else if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 3) {
            Collections.sort(videoItems, MediaDataService.heightComparator);
        } else if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 4) {
            Collections.sort(videoItems, MediaDataService.resolutionComparator);
        } else if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 5) {
            Collections.sort(videoItems, MediaDataService.mimeTypeComparator);
        } else if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 6) {
            Collections.sort(videoItems, MediaDataService.bucketNameComparator);
        }
    }

    /**
     * On first run, writes the default extensions and the storage roots as JSON. Later runs parse
     * both back with listType.
     */
    public void loadPreferences() {
        // Load scan folder preference
        if (PrefUtils.getExtensionPref(getApplicationContext()).equals("")) {
            scanFolders = new ArrayList<>();
            for (String folderName : defaultFolderNames) {
                scanFolders.add(folderName);
            }
            PrefUtils.setExtensionPref(getApplicationContext(), gson.toJson(scanFolders));
        } else {
            scanFolders = gson.fromJson(PrefUtils.getExtensionPref(getApplicationContext()), listType);
        }

        // Load folder paths preference
        if (PrefUtils.getPathsPref(getApplicationContext()).equals("")) {
            // The roots are primary external storage, plus sdCardPath when getMountedVolumes found
            // one that is not already listed. Each root path also gets its own string setting of
            // "0".
            storageRoots = new ArrayList<>();
            storageRoots.add(Environment.getExternalStorageDirectory().getAbsolutePath().toString());
            if (!storageRoots.contains(sdCardPath) && sdCardPath != null) {
                storageRoots.add(sdCardPath);
            }
            if (sdCardPath != null) {
                PrefUtils.writeStringSetting(getApplicationContext(), sdCardPath, "0");

            }
            PrefUtils.writeStringSetting(getApplicationContext(), Environment.getExternalStorageDirectory().toString(), "0");
            PrefUtils.setPathsPref(this.getApplicationContext(), gson.toJson(storageRoots));


        } else {
            storageRoots = gson.fromJson(PrefUtils.getPathsPref(this.getApplicationContext()), listType);
            if (sdCardPath == null) {
                storageRoots.remove(sdCardPath);


            }

        }
        // When the stored "extention" value is "0", it becomes "1" and "All" is set to "1". Any
        // other value leaves both untouched.
        if (PrefUtils.readStringQuiet(getApplicationContext(), "extention").equals("0")) {
            PrefUtils.writeStringOption(getApplicationContext(), "extention", "1");
            PrefUtils.writeStringOption(getApplicationContext(), "All", "1");
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Sends 10 before work and 11 with the list after, or 12 if the work failed; a missing
        // receiver extra throws before either.
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // The start signal goes out before any work, so the caller hears 10 even when the action
        // turns out to be unknown.
        receiver.send(10, Bundle.EMPTY);
        videoList = new ArrayList<>();
        mediaData = new VideoScanner(getApplicationContext());
        try {
            action = intent.getStringExtra("action");
            // The action is matched ignoring case. Any other action skips the scan and reports 11
            // with an empty list. A null action throws, which sends 12.
            if (action.equalsIgnoreCase("Album")) {
                // Called only so that sdCardPath is set before loadPreferences. The returned set
                // is not used.
                MediaDataService.getMountedVolumes();
                loadPreferences();
                videoList = mediaData.getAllVideos();
                Log.d("TAG", "getData: mediadata" + videoList.size());
                sortVideos(videoList);
                this.albumGroups = new ArrayList<>();
                AlbumGroup group;
                // The video list is already sorted here, so each group's videos keep the chosen
                // sort order. contains and indexOf go through AlbumGroup.equals while only the
                // title is set. When equals matches on title, buckets Camera, Movies, Camera
                // produce two groups, and Camera holds the first and third videos.
                for (int i = 0; i < videoList.size(); i++) {
                    ArrayList<VideoItem> videoArrayList = new ArrayList<>();

                    group = new AlbumGroup();
                    group.setTitle(videoList.get(i).bucketName);
                    if (!albumGroups.contains(group)) {
                        group.setPath(videoList.get(i).folderPath);
                        videoArrayList.add(videoList.get(i));
                        group.setVideos(videoArrayList);
                        group.setSelectedCount(0);
                        albumGroups.add(group);
                    } else if (albumGroups.indexOf(group) == -1) {
                    } else {
                        albumGroups.get(albumGroups.indexOf(group)).getVideos().add(videoList.get(i));
                    }
                }
                // Sums each group's sizes as longs, so "1000" and "2500" give "3500". A
                // non-numeric size throws, which reports 12.
                for (int i2 = 0; i2 < albumGroups.size(); i2++) {
                    long size = 0;
                    for (int j = 0; j < albumGroups.get(i2).getVideos().size(); j++) {
                        size += Long.parseLong(albumGroups.get(i2).getVideos().get(j).size);
                    }
                    albumGroups.get(i2).setSize(String.valueOf(size));
                }
                // Both the sorted video list and the album groups are stored as JSON strings.
                PrefUtils.setAllVideoPref(getApplicationContext(), gson.toJson(videoList));
                if (PrefUtils.readIntSetting(getApplicationContext(), "selected_index") == 0) {
                    PrefUtils.setAllAlbumPref(getApplicationContext(), gson.toJson(albumGroups));
                } else {
                    PrefUtils.setAllAlbumPref(getApplicationContext(), gson.toJson(albumGroups));
                }

            }

        } catch (Exception ex) {
            receiver.send(12, Bundle.EMPTY);
            return;
        }
        // The sorted list goes to the receiver under "FilesList" with code 11.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FilesList", videoList);
        receiver.send(11, bundle);
    }


}
