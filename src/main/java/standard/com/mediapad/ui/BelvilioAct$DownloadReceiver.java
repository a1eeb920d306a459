/*
 * Receiver that moves each download broadcast off the main thread by handing the intent to the
 * activity's executor pool, where the matching and UI posting happen.
 */
package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BelvilioAct$DownloadReceiver extends BroadcastReceiver {
    final BelvilioAct activity;

    BelvilioAct$DownloadReceiver(BelvilioAct act) {
        super();
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.pool.execute(new BelvilioAct$DownloadReceiver$1(this, intent));
    }
}
