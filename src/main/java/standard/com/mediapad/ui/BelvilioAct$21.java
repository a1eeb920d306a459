package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.JsonManager;

class BelvilioAct$21 implements JsonManager.AdCallback {
    final BelvilioAct act;

    BelvilioAct$21(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void hideAd() {
        AppConfig.showAd = false;
        this.act.reSizeView();
    }
}
