/*
 * Receiver run when a push ends. When the activity status is 0, it sends an empty message to a
 * MainHandler on the activity's handler thread, which reloads the magazine list in the background.
 * Otherwise it commits reflush_flag.
 */
package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.MyLog;

class BelvilioAct$PushReceiver extends BroadcastReceiver {
    final BelvilioAct activity;

    BelvilioAct$PushReceiver(BelvilioAct act) {
        super();
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.e("\u63a8\u9001\u7ed3\u675f\u540e\u7684\u63a5\u6536\u5668");
        if (activity.activityStatus == 0) {
            // A new handler is built for each broadcast, but all of them share the handlerThread
            // looper, so reloads run one after another on that thread.
            Message msg = (new BelvilioAct$MainHandler(activity, activity.handlerThread
                    .getLooper())).obtainMessage();
            msg.sendToTarget();
        } else {
            AppConfig.editor.putBoolean("reflush_flag", true);
            AppConfig.editor.commit();
        }
    }
}
