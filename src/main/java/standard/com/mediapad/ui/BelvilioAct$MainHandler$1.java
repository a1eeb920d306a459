/*
 * Callback given to AppUtils.reflushDataFromWeb that turns each of its four events into a message
 * for the activity's handler. Start sends what 13 with a resource string as obj, network error
 * sends 1, view refresh sends 12 and completion sends 14, the last three without data.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.os.Message;

import standard.com.mediapad.utils.AppUtils;

class BelvilioAct$MainHandler$1
        implements AppUtils.CommonCallback {
    final BelvilioAct$MainHandler handler;

     BelvilioAct$MainHandler$1(BelvilioAct$MainHandler mainHandler) {
        handler = mainHandler;
    }

    @Override
    public void onCompleteMethod() {
        Message msg = handler.activity.handler.obtainMessage();
        msg.what = 14;
        msg.sendToTarget();
    }

    @Override
    public void onNetworkErrorMethod() {
        Message msg = handler.activity.handler.obtainMessage();
        msg.what = 1;
        msg.sendToTarget();
    }

    @Override
    public void onReflushViewMethod() {
        Message msg = handler.activity.handler.obtainMessage();
        msg.what = 12;
        msg.sendToTarget();
    }

    @Override
    public void onStartMethod() {
        Message msg = handler.activity.handler.obtainMessage();
        // The text is resolved from resources here, so the receiving handler gets a ready string
        // in obj.
        msg.obj = handler.activity.getString(R.string.reflush_mianview_text);
        msg.what = 13;
        msg.sendToTarget();
    }
}
