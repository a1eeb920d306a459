/*
 * View callback passed to buildPage for the ad page; currentViewIsNull does nothing, so a missing
 * view is ignored.
 */
package standard.com.mediapad.ui;

import android.view.View;

import com.belvilio.effectX.ViewCallback;

class BelvilioAct$3$2 implements ViewCallback {
    final BelvilioAct$3 messageHandler;

    BelvilioAct$3$2(BelvilioAct$3 messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void currentViewIsNull(View view) {
    }
}
