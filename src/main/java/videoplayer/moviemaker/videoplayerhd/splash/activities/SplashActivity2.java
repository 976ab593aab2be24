/*
 * In-house ad screen that fetches the ad list as soon as it is created and puts the list in the
 * static InterstitialAd.ads, shared with other screens. Once an InterstitialAd has loaded, its
 * image is shown in imgAd and a tap on the image opens its application link. Continue starts
 * MainActivity1 and finishes this screen. A connectivity receiver is held while the screen is
 * resumed.
 */
package videoplayer.moviemaker.videoplayerhd.splash.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;
import videoplayer.moviemaker.videoplayerhd.R;
import videoplayer.moviemaker.videoplayerhd.splash.ads.AdItem;
import videoplayer.moviemaker.videoplayerhd.splash.ads.InterstitialAd;
import videoplayer.moviemaker.videoplayerhd.splash.receiver.NetworkChangeReceiver;
import videoplayer.moviemaker.videoplayerhd.splash.request.AdFetcher;

/**
 * In-house ad screen: loads the ads list into InterstitialAd.ads and shows one ad image, which
 * opens its application link when tapped. Continue goes on to the albums screen.
 */
public class SplashActivity2 extends AppCompatActivity implements AdFetcher.Callback {
    private ImageView adImage;
    private InterstitialAd interstitialAd;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        adImage = (ImageView) findViewById(R.id.imgAd);
        interstitialAd = new InterstitialAd(this);
        // The image and its click handler are set only after loading, so imgAd stays without an ad
        // until then.
        interstitialAd.setListener(new InterstitialAd.AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.showImage(adImage);
                interstitialAd.setOpenStoreOnClick(adImage);
            }
        });
        findViewById(R.id.txtStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity2.this, MainActivity1.class));
                // Finishing here keeps back from MainActivity1 from returning to the ad screen.
                finish();
            }
        });
        onNetworkChange();
    }

    /**
     * Each call starts a new fetch from the ads path.
     */
    public void onNetworkChange() {
        new AdFetcher().loadAds(this, "/app_link/video_player_movie_maker_ads/");
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> ads) {
        // A null result keeps whatever list InterstitialAd.ads already held.
        if (ads != null) {
            InterstitialAd.ads = ads;
        }
        // showAd runs even when the fetch returned nothing, and then falls back to the earlier
        // static list.
        interstitialAd.showAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which registers a new receiver each time, so the receiver is
        // active only while the screen is in front.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
