package wakeful;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Base of the app's wakeful receivers: AndroidX's WakefulBroadcastReceiver, so a subclass can hand
 * work to a service with startWakefulService and release it with completeWakefulIntent.
 */
public abstract class WakefulReceiver extends WakefulBroadcastReceiver {
}
