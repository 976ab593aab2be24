/*
 * Forwards each received broadcast to the screen passed in at construction, calling its load or
 * network-change handler, chosen by the screen's type.
 */
package videoplayer.moviemaker.videoplayerhd.splash.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import videoplayer.moviemaker.videoplayerhd.splash.activities.ExitActivity;
import videoplayer.moviemaker.videoplayerhd.splash.activities.SplashActivity;
import videoplayer.moviemaker.videoplayerhd.splash.activities.SplashActivity2;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context host;

    /**
     * Leaves host null, so onReceive matches no branch and does nothing.
     */
    public NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first matching type is called; any other host type is ignored.
        if(host instanceof SplashActivity){
            ((SplashActivity) host).checkAndLoad();
        }else if(host instanceof ExitActivity){
               ((ExitActivity) host).loadExitContent();
        } else if (host instanceof SplashActivity2) {
            ((SplashActivity2)host).onNetworkChange();
        }
    }
}
