/*
 * Launcher screen that shows a three-column grid of promoted apps and leads either into the app or
 * to the exit screen. At start it calls checkAndLoad, which either fetches the splash list or
 * rebuilds it from saved JSON. Both paths end in showApps, which builds the adapter once and
 * updates it afterwards. While the screen is resumed it holds a NetworkChangeReceiver for
 * connectivity changes. Back opens ExitActivity for a result, and a RESULT_OK from it finishes
 * this screen as well.
 */
package videoplayer.moviemaker.videoplayerhd.splash.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import videoplayer.moviemaker.videoplayerhd.R;
import videoplayer.moviemaker.videoplayerhd.splash.adapter.AppListAdapter;
import videoplayer.moviemaker.videoplayerhd.splash.config.AppConfig;
import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;
import videoplayer.moviemaker.videoplayerhd.splash.receiver.NetworkChangeReceiver;
import videoplayer.moviemaker.videoplayerhd.splash.request.AppListFetcher;

/**
 * Launcher: shows the promoted apps of the splash list. Start goes on into the app through
 * SplashActivity2; back opens the exit screen, whose RESULT_OK closes this screen too.
 */
public class SplashActivity extends AppCompatActivity implements AppListFetcher.Callback {
    /**
     * Request code that onActivityResult matches so that it reacts only to the exit screen's
     * result.
     */
    private static final int EXIT_REQUEST = 1;
    private RecyclerView appList;
    private AppListAdapter appAdapter;
    private AppListFetcher appLinkLoader;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appLinkLoader = new AppListFetcher();
        appList = (RecyclerView) findViewById(R.id.rvAppList);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.txtStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, SplashActivity2.class));
            }
        });
        checkAndLoad();
    }

    /**
     * Online the splash list is fetched; offline it is rebuilt from the JSON saved under
     * "splash_json".
     */
    public void checkAndLoad() {
        if (AppConfig.isNetworkAvailable(this)) {
            appLinkLoader.loadSplashConfig(this, "/app_link/video_player_movie_maker_splash/", false);
            return;
        }
        // getSavedString returns "" when nothing is stored, so a first offline launch finds no
        // JSON and shows an empty grid.
        String json = AppConfig.getSavedString(this, "splash_json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // The saved object's "data" array is parsed into the same AppItem list that a fetch
            // delivers, so both paths display alike.
            showApps(appLinkLoader.parseApps(new JSONObject(json).getJSONArray("data")));
        } catch (JSONException e) {
            // Malformed saved JSON only logs a trace and leaves the grid as it was.
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored.
     */
    private void showApps(ArrayList<AppItem> apps) {
        if (apps == null) {
            return;
        }
        // The first list creates the adapter and attaches it to the grid; later lists go through
        // updateApps, so the grid keeps its adapter.
        if (appAdapter == null) {
            appAdapter = new AppListAdapter(this, apps);
            appList.setAdapter(appAdapter);
        } else {
            appAdapter.updateApps(apps);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> arrayList, boolean isExit) {
        // Results flagged as exit lists are not shown here.
        if (!isExit) {
            showApps(arrayList);
        }
    }

    @Override
    public void onBackPressed() {
        // The exit screen is started for a result instead of calling the default back behaviour,
        // so back never closes this screen directly.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the exit screen being cancelled, keeps this screen open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume registered; Android throws if a receiver that was
        // never registered is unregistered, so this relies on onResume having run first.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume, and it is registered only while the screen is
        // in the foreground.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
