/*
 * Touch listener whose hideAd callback forwards to the activity's hideAdView.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.view.TouchListener;

class BelvilioAct$6 implements TouchListener {
    final BelvilioAct act;

    BelvilioAct$6(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void hideAd() {
        this.act.hideAdView();
    }
}
