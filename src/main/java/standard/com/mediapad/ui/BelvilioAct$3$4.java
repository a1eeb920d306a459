/*
 * Negative-button listener for the network-state alert; it cancels the dialog, which also fires
 * any cancel listener set on it.
 */
package standard.com.mediapad.ui;

import android.content.DialogInterface;

class BelvilioAct$3$4 implements DialogInterface.OnClickListener {
    final BelvilioAct$3 messageHandler;

    BelvilioAct$3$4(BelvilioAct$3 messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
