/*
 * Robolectric test of the GetFileList1 service, which chooses its media-store queries by the
 * "action" extra. The test places a 300-byte clip and an image row with the same bucket id under
 * Movies. It then starts the service once per action and compares what the service logged under
 * each tag. After each action it checks through TrackedMediaStore that every query cursor was
 * closed.
 */
package tools.videoplayforiphone.com.Services1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.stream.Collectors;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GetFileList1Test {
    private static String log(String tag) {
        // Joins every message logged under a tag, each followed by ";", so an empty string means
        // nothing was logged under that tag.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + ";").collect(Collectors.joining());
    }

    private static void start(String action) {
        // The log is cleared before each start, so each assertion sees only the run just started.
        ShadowLog.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetFileList1.class);
        // A null action sends the intent with no extra at all.
        Robolectric.buildService(GetFileList1.class, action == null ? intent : intent.putExtra("action", action))
                .create().startCommand(0, 1);
    }

    @Test
    public void eachActionRunsItsQueriesAndNoActionDoesNothing() throws IOException {
        TrackedMediaStore.install();
        Device.grantUserPermissions();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File clip = new File(dir, "a.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[300]);
        }
        Device.addVideo(clip, 1000, 640, 480);
        // The expected bucket id is the hash code of the lowercased absolute folder path, so the
        // service's bucket ids must use the same form.
        String bucketId = String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode());
        ContentValues image = new ContentValues();
        image.put("_data", new File(dir, "p.jpg").getAbsolutePath());
        // The image shares the video's bucket id, which lets the "album" action pair the image
        // bucket with the clip.
        image.put("bucket_id", bucketId);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

        start("photo");
        // The "photo" action logs nothing under "size".
        assertEquals("", log("size"));
        assertTrue(TrackedMediaStore.allClosed());
        // Video buckets, each filled with its videos; the lists go only to the log.
        start("tools");
        assertEquals("0===1;", log("array size"));
        assertEquals("getVideoData:>>> " + bucketId + ";", log("TAG"));
        // "300;" is the byte length written to the clip, logged once.
        assertEquals("300;", log("size"));
        assertTrue(TrackedMediaStore.allClosed());
        // Image buckets, each filled with the videos of that bucket id.
        start("album");
        // One image bucket is found, and it is filled with the one clip of that bucket id.
        assertEquals("1;", log("array size folder"));
        assertEquals("300;", log("size"));
        assertTrue(TrackedMediaStore.allClosed());
        start(null);
        // With no action, neither tag receives a message.
        assertEquals("", log("array size") + log("size"));
    }
}
