/*
 * Broadcast receiver that refreshes the activity's list and pager adapters when its status is 0,
 * or otherwise commits a reflush_flag preference. In both cases it posts a dialog about the
 * cancel_code_id extra to the activity's handler.
 */
package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standard.com.mediapad.AppConfig;

class BelvilioAct$CodeReceiver extends BroadcastReceiver {
    final BelvilioAct activity;

    BelvilioAct$CodeReceiver(BelvilioAct act) {
        super();
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code;
        code = intent.getStringExtra("cancel_code_id");
        // Any status other than 0 leaves the adapters untouched and only records the flag.
        if (activity.activityStatus == 0) {
            if (activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
            if (activity.viewPagerAdapter != null)
                activity.viewPagerAdapter.refresh();
        } else {
            AppConfig.editor.putBoolean("reflush_flag", true);
            AppConfig.editor.commit();
        }
        // Posting to the handler runs the dialog on that handler's looper after onReceive has
        // returned.
        activity.handler.post(new BelvilioAct$CodeReceiver$1(this, code));
    }
}
