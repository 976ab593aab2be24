// Stand-in for starting the app on a device (the launcher tap): the host's part of `./run [folder]`.
// Not named *Test, so `mvn test` leaves it out; ./run selects it with -Dtest=AppRunner.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private static final String LAUNCHER = "videoplayer.moviemaker.videoplayerhd.splash.activities.SplashActivity";
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mkv", "3gp", "avi", "webm", "mov");

    @Test
    public void run() throws Exception {
        AppLinkServer server = new AppLinkServer();
        System.out.println("app-link server: " + server.start());
        try {
            Device.installMediaStore();
            File folder = new File(System.getProperty("run.folder", "stubs/media")).getAbsoluteFile();
            List<File> videos = new ArrayList<>();
            findVideos(folder, videos);
            for (File video : videos) {
                // Every video found is added with the same fixed 60000 ms duration and 1280x720
                // size, whatever the file holds, where a device's media scanner reads each file's
                // own metadata.
                Device.addVideo(video, 60000, 1280, 720);
            }
            System.out.println("media folder: " + folder + " (" + videos.size() + " videos)");
            // The storage and phone-state permissions are granted up front with no prompt shown,
            // unlike a device, where the app has to ask first and the user may refuse.
            Device.grantUserPermissions();
            // The broadcast always reports a connection (EXTRA_NO_CONNECTIVITY false), so the app
            // never sees an offline device here.
            Device.sendConnectivityBroadcast();

            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null || launch.getComponent() == null) {
                launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app, LAUNCHER);
            }
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            if (!Device.idleUntil(() -> leaves(list(activity), false) > 0, 10000)) {
                System.out.println("(the app list has no rows after 10 s)");
            }
            // The icons arrive after the rows, from the same server.
            Device.idleUntil(() -> leaves(list(activity), true) == 0, 3000);

            System.out.println("=== screen ===");
            System.out.print(Device.screenText(activity));
            File png = Device.screenshot(activity, new File("target/screenshot.png"));
            System.out.println("=== screenshot: " + png + " ===");
        } finally {
            server.stop();
        }
    }

    private static void findVideos(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (file.isDirectory()) {
                findVideos(file, out);
            } else if (name.contains(".") && VIDEO_EXTENSIONS.contains(extension)) {
                out.add(file);
            }
        }
    }

    /**
     * The launcher's app list (id rvAppList), or null when the screen has none.
     */
    private static View list(Activity activity) {
        int id = activity.getResources().getIdentifier("rvAppList", "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /**
     * Counts the leaf views under view (the rows' contents); with onlyEmptyImages, only the
     * ImageViews still without a picture.
     */
    private static int leaves(View view, boolean onlyEmptyImages) {
        if (view instanceof ViewGroup) {
            int count = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += leaves(((ViewGroup) view).getChildAt(i), onlyEmptyImages);
            }
            return count;
        }
        if (view == null || !onlyEmptyImages) {
            return view == null ? 0 : 1;
        }
        return view instanceof ImageView && ((ImageView) view).getDrawable() == null ? 1 : 0;
    }
}
