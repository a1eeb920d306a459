/*
 * Positive-button listener for the network-state alert. It opens the system wireless settings
 * screen through the WIRELESS_SETTINGS intent action, and the alert closes itself as the button is
 * pressed.
 */
package standard.com.mediapad.ui;

import android.content.DialogInterface;
import android.content.Intent;

class BelvilioAct$3$3 implements DialogInterface.OnClickListener {
    final BelvilioAct$3 messageHandler;

    BelvilioAct$3$3(BelvilioAct$3 messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.messageHandler.act.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
