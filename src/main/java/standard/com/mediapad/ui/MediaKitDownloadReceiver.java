/*
 * Broadcast receiver for download updates that hands each intent to the activity's pool as a
 * MediaKitDownloadReceiverRunnable. The intent is then processed there instead of inside
 * onReceive.
 */
package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standard.com.mediapad.utils.MyLog;

class MediaKitDownloadReceiver extends BroadcastReceiver {

    final MediaKitActivity activity;

    MediaKitDownloadReceiver(MediaKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.e("onReceive");
        activity.pool.execute(new MediaKitDownloadReceiverRunnable(this, intent));
    }
}
