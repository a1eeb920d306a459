/*
 * Receiver that refreshes the activity's list and pager adapters directly when the activity status
 * is 0, and otherwise commits reflush_flag to preferences. Unlike CodeReceiver, it shows no
 * dialog.
 */
package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standard.com.mediapad.AppConfig;

class BelvilioAct$ReflushReceiver extends BroadcastReceiver {
    final BelvilioAct activity;

    BelvilioAct$ReflushReceiver(BelvilioAct act) {
        super();
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.activityStatus == 0) {
            // The adapters are null-checked separately, so either one is refreshed when it exists,
            // even if the other does not.
            if (activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
            if (activity.viewPagerAdapter != null)
                activity.viewPagerAdapter.refresh();
            return;
        } else {
            AppConfig.editor.putBoolean("reflush_flag", true);
            AppConfig.editor.commit();
            return;
        }
    }
}
