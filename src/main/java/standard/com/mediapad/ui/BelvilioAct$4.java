/*
 * Runnable that calls updateUtils.checkUpdate with the activity, its handler, the configured
 * update source and the update URL.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ConfigStore;

class BelvilioAct$4 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$4(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        this.act.updateUtils.checkUpdate(this.act, this.act.handler, ConfigStore.updateSource, AppConfig.updateUrl);
    }
}
