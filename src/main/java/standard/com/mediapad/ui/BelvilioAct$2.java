/*
 * Broadcast receiver that turns account-binding results into long toasts. Either of the two
 * bind_success actions shows the success string, and either of the two bind_failed actions shows
 * the failure string. Any other action is ignored.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class BelvilioAct$2 extends BroadcastReceiver {
    final BelvilioAct act;

    BelvilioAct$2(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.belvilio.effect.action.weibo.tencent.bind_success".equals(intent.getAction()) || "com.belvilio.effect.action.weibo.sina.bind_success".equals(intent.getAction())) {
            Toast.makeText(this.act, R.string.bind_success, Toast.LENGTH_LONG).show();
            return;
        }
        // The nested checks reach the failure toast only when the action equals one of the two
        // bind_failed actions; everything else returns here.
        if (!"com.belvilio.effect.action.weibo.sina.bind_failed".equals(intent.getAction())) {
            if (!"com.belvilio.effect.action.weibo.tencent.bind_failed".equals(intent.getAction())) return;
        }
        Toast.makeText(this.act, R.string.bind_failure, Toast.LENGTH_LONG).show();
    }
}
