/*
 * Stores the running Application in a static field during onCreate, so getInstance returns it from
 * then on, and holds two shared static values.
 */
package tools.videoplayforiphone.com;

import android.app.Application;

public class AppController1 extends Application {
    private static AppController1 instance;

    public static boolean isReady = false;
    public static int sharedCounter =0;

    public static synchronized AppController1 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
