/*
 * Robolectric tests that drive MediaDataService's "Album" action through a ResultReceiver and
 * check the result codes, the order of the returned video list, and the JSON and flags the service
 * stores in shared preferences. Setup installs a media store that records every cursor it hands
 * out, grants permissions and writes four videos to disk. runService starts the service the way
 * the platform does, waits for exactly two result codes, then asserts that every cursor was
 * closed. The last test calls sortVideos, the VideoScanner comparators and the folder comparators
 * directly on hand-built items.
 */
package tools.videoplayforiphone.com.Services1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.VideoScanner;
import tools.videoplayforiphone.com.model.AlbumGroup;
import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class MediaDataServiceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The receiver callback adds to this list and the wait loop in runService reads it, so the
     * list is synchronized.
     */
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each callback overwrites this with whatever its bundle carries under "FilesList", so after
     * runService it holds the last bundle's list.
     */
    private ArrayList<VideoItem> filesList;

    /**
     * The videos are added in the order b, c, a, so a sorted result cannot come from insertion
     * order; x.mp4 goes to the app's private files dir, outside the external storage root, and no
     * expected result contains it.
     */
    @Before
    public void device() throws IOException {
        TrackedMediaStore.install();
        Device.grantUserPermissions();
        addVideo(new File(root, "Movies"), "b.mp4", 300, 1000);
        addVideo(new File(root, "Camera"), "c.mp4", 100, 3000);
        addVideo(new File(root, "Movies"), "a.mp4", 200, 2000);
        addVideo(ctx.getFilesDir(), "x.mp4", 50, 500);
    }

    /**
     * Writes `bytes` zero bytes, so the file length equals `bytes`; last-modified is a fixed base
     * plus durationMs, so c (3000) is newest, then a (2000), b (1000) and x (500); the same
     * duration and a 640x480 size are registered with the media store.
     */
    private static void addVideo(File dir, String name, int bytes, int durationMs) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(1600000000000L + durationMs);
        Device.addVideo(file, durationMs, 640, 480);
    }

    @SuppressWarnings("unchecked")
    private void runService() {
        // The receiver posts to the main looper, so onReceiveResult only runs when that looper is
        // idled, which Device.idleUntil is expected to do.
        Intent intent = new Intent(ctx, MediaDataService.class).putExtra("action", "Album")
                .putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int code, Bundle data) {
                        codes.add(code);
                        filesList = (ArrayList<VideoItem>) data.getSerializable("FilesList");
                    }
                });
        // As the platform does: create, then onStartCommand; IntentService's worker thread runs onHandleIntent.
        Robolectric.buildService(MediaDataService.class, intent).create().startCommand(0, 1);
        // Waits up to 10000 ms for two codes; the tests expect 10 first, then 11 on success or 12
        // on a failed scan.
        assertTrue(Device.idleUntil(() -> codes.size() == 2, 10000));
        assertTrue(TrackedMediaStore.allClosed());
    }

    /**
     * Decodes the album list saved under "ALL_AL1" and renders each album as "title size names",
     * joined with "; ", e.g. "Camera 100 c.mp4".
     */
    private String albums() {
        List<AlbumGroup> albums = new Gson().fromJson(pref("ALL_AL1"), new TypeToken<List<AlbumGroup>>() {
        }.getType());
        return albums.stream().map(a -> a.getTitle() + " " + a.size + " " + names(a.getVideos()))
                .collect(Collectors.joining("; "));
    }

    private String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, null);
    }

    private static String names(List<VideoItem> videos) {
        return videos.stream().map(v -> v.name).collect(Collectors.joining(","));
    }

    @Test
    public void albumActionAnswersWithSortedVideosAndSavesAlbums() {
        // Index 1 selects duration, longest first (see byIndex[1] below), so the expected order is
        // c (3000 ms), a (2000), b (1000).
        PrefUtils.writeIntSetting(ctx, "selected_index", 1);
        runService();

        assertEquals(Arrays.asList(10, 11), codes);
        assertEquals("c.mp4,a.mp4,b.mp4", names(filesList));
        String rootPath = root.getAbsolutePath();
        // Only the external storage root is saved as a path, and ConnectPreferences maps that path
        // to the flag "0".
        assertEquals("[\"" + rootPath + "\"]", pref("PREF_PATHS1"));
        assertEquals("0", ctx.getSharedPreferences("ConnectPreferences", 0).getString(rootPath, null));
        assertEquals(new Gson().toJson(filesList), pref("ALL_VIDEO1"));
        // Album size sums the file lengths: Camera holds c.mp4 (100 bytes) and Movies holds a.mp4
        // and b.mp4 (200 + 300 = 500).
        assertEquals("Camera 100 c.mp4; Movies 500 a.mp4,b.mp4", albums());
        // Newest taken first.
        filesList.sort(VideoScanner.byDisplayName);
        // Sorting by name first (a, b, c) means byDateDesc must really reorder the list to get c,
        // a, b, which matches the last-modified offsets 3000, 2000 and 1000.
        assertEquals("c.mp4,a.mp4,b.mp4", sorted(filesList, VideoScanner.byDateDesc));
    }

    @Test
    public void failedScanIsNotReportedAsSuccess() {
        // A row the media store has not sized yet.
        ContentValues row = new ContentValues();
        // The row has a path, name and bucket but no size, and no file exists for it; the scan is
        // then expected to answer 12 after 10.
        row.put("_data", new File(root, "Movies/n.mp4").getAbsolutePath());
        row.put("_display_name", "n.mp4");
        row.put("bucket_display_name", "Movies");
        ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        runService();

        assertEquals(Arrays.asList(10, 12), codes);
    }

    @Test
    public void savedFolderWithFlagOtherThanZeroLeavesItsVideosOut() throws IOException {
        String camera = new File(root, "Camera").getAbsolutePath();
        // Movies is saved with getPath and Camera with getAbsolutePath; Movies gets no flag here,
        // while Camera gets "1".
        PrefUtils.setPathsPref(ctx, new Gson().toJson(Arrays.asList(new File(root, "Movies").getPath(), camera)));
        PrefUtils.writeStringSetting(ctx, camera, "1");
        // A sibling whose path starts with a saved folder's path.
        addVideo(new File(root, "Movies2"), "m.mp4", 10, 100);
        runService();

        // Camera's c.mp4 is left out by its flag, m.mp4 in Movies2 is left out even though its
        // path begins with the Movies path, and x.mp4 lies outside both saved folders.
        assertEquals("a.mp4,b.mp4", names(filesList));
        assertEquals("Movies 500 a.mp4,b.mp4", albums());
    }

    /**
     * Builds a VideoItem from the fields the comparators read; size is kept as a string.
     */
    private static VideoItem item(String name, int duration, String size, int w, int h, String mime, String bucket,
            long taken) {
        VideoItem v = new VideoItem();
        v.name = name;
        v.duration = duration;
        v.size = size;
        v.width = w;
        v.height = h;
        v.mimeType = mime;
        v.bucketName = bucket;
        v.dateTaken = taken;
        return v;
    }

    /**
     * Sorts a copy, so the caller's list keeps its a, B, c, d order for the next comparator.
     */
    private static String sorted(List<VideoItem> videos, Comparator<VideoItem> order) {
        videos = new ArrayList<>(videos);
        videos.sort(order);
        return names(videos);
    }

    /**
     * Sorts in place and concatenates the first three ids; with ids 12, 5 and 7 in that order the
     * result is "1257".
     */
    private static String folders(List<FolderItem> folders, Comparator<FolderItem> order) {
        folders.sort(order);
        return folders.get(0).id + folders.get(1).id + folders.get(2).id;
    }

    @Test
    public void comparatorsOrderAsTheStoredIndexSays() {
        // B's size "3000000000" is above the int range, yet bySizeDesc must put it first:
        // 3000000000, then a 400, d 300, c 200, giving "B,a,d,c".
        List<VideoItem> videos = Arrays.asList(
                item("a", 1, "400", 100, 720, "video/webm", "camera", 10),
                item("B", 2, "3000000000", 1000, 360, "video/MKV", "Delta", 40),
                item("c", 3, "200", 200, 1080, "video/avi", "alpha", 20),
                item("d", 4, "300", 1000, 480, "video/mp4", "Beta", 30));
        MediaDataService service = Robolectric.setupService(MediaDataService.class);
        // One expected order per stored index 0..6. Index 0 is the name with case ignored (a, B,
        // c, d). Index 5 is the MIME type descending with case ignored (webm, mp4, MKV, avi).
        // Index 6 is the bucket ascending (alpha, Beta, camera, Delta).
        String[] byIndex = {"a,B,c,d", "d,c,B,a", "B,a,d,c", "c,a,d,B", "d,B,c,a", "a,d,B,c", "c,d,a,B"};
        for (int index = 0; index < 7; index++) {
            PrefUtils.writeIntSetting(ctx, "selected_index", index);
            ArrayList<VideoItem> list = new ArrayList<>(videos);
            service.sortVideos(list);
            assertEquals("selected_index " + index, byIndex[index], names(list));
        }
        assertEquals(byIndex[0], sorted(videos, VideoScanner.byDisplayName));
        assertEquals(byIndex[1], sorted(videos, VideoScanner.byDurationDesc));
        assertEquals(byIndex[2], sorted(videos, VideoScanner.bySizeDesc));
        // Index 4 expects d (1000x480), B (1000x360), c (200x1080), a (100x720).
        assertEquals(byIndex[4], sorted(videos, VideoScanner.byResolution));
        assertEquals(byIndex[5], sorted(videos, VideoScanner.byMimeTypeDesc));
        assertEquals(byIndex[6], sorted(videos, VideoScanner.byBucketName));
        // dateTaken descending: B 40, d 30, c 20, a 10.
        assertEquals("B,d,c,a", sorted(videos, VideoScanner.byDateDesc));

        List<FolderItem> list = new ArrayList<>();
        // Each row is "id title bucket", split on spaces.
        for (String row : new String[] {"5 /s/b Zed", "12 /s/A mid", "7 /s/c Alpha"}) {
            String[] v = row.split(" ");
            list.add(new FolderItem());
            list.get(list.size() - 1).id = v[0];
            list.get(list.size() - 1).setTitle(v[1]);
            list.get(list.size() - 1).setBucketName(v[2]);
        }
        // Key order follows the title with case ignored (/s/A, /s/b, /s/c, so ids 12, 5, 7). Id
        // order is numeric and descending (12, 7, 5), unlike the string order "7", "5", "12".
        // Display-name order sorts buckets with case ignored (Alpha, mid, Zed, so ids 7, 12, 5).
        assertEquals("1257", folders(list, MediaDataService.folderKeyComparator));
        assertEquals("1275", folders(list, MediaDataService.folderIdComparator));
        assertEquals("7125", folders(list, MediaDataService.folderDisplayNameComparator));
    }
}
