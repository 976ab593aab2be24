// Stand-in for Android Support WakefulBroadcastReceiver: a plain BroadcastReceiver (no wake lock handling is called).
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
