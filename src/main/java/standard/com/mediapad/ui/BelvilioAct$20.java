/*
 * Waiting callback that drives the activity's loading dialog through handler messages. Message 13
 * asks the handler to show the dialog with a text, and message 14 asks it to dismiss the dialog.
 * onWaitingMethod picks the text from waiting_type when showing. hideLoadingView and the hide
 * branch both send 14, whose text the handler does not read.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.os.Message;

import standard.com.mediapad.adapter.WaitingCallback;

class BelvilioAct$20 implements WaitingCallback {
    final BelvilioAct act;

    BelvilioAct$20(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void hideLoadingView(int waiting_type) {
        Message msg = this.act.handler.obtainMessage();
        msg.what = 14;
        msg.obj = this.act.getString(R.string.adding_downloadinfo_text2);
        msg.sendToTarget();
    }

    @Override
    public void onWaitingMethod(boolean isShow, int waiting_type) {
        if (isShow) {
            Message msg = this.act.handler.obtainMessage();
            msg.what = 13;
            // Types 0, 1 and 2 map to the add-download, refresh and delete texts; any other type
            // sends message 13 with a null obj.
            switch (waiting_type) {
                case 0: {
                    msg.obj = this.act.getString(R.string.adding_downloadinfo_text2);
                    break;
                }
                case 1: {
                    msg.obj = this.act.getString(R.string.reflush_mianview_text);
                    break;
                }
                case 2: {
                    msg.obj = this.act.getString(R.string.delete_mag_text);
                    break;
                }
            }
            msg.sendToTarget();
        } else {
            Message msg = this.act.handler.obtainMessage();
            msg.what = 14;
            msg.obj = this.act.getString(R.string.reflush_mianview_text);
            msg.sendToTarget();
        }
    }
}
