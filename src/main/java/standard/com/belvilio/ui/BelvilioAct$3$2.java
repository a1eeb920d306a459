package standard.com.mediapad.ui;

import android.view.View;

import com.belvilio.effectX.CurrentViewCallback;

class BelvilioAct$3$2 implements CurrentViewCallback {
    final BelvilioAct$3 messageHandler;

    BelvilioAct$3$2(BelvilioAct$3 messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void currentViewIsNull(View view) {
    }
}
