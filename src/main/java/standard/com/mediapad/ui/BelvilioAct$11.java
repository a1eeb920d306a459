/*
 * Runnable that sets app_running to false and notification_flag to true in shared preferences,
 * committing after each put. It then calls the activity's reflushDB.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;

class BelvilioAct$11 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$11(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        AppConfig.editor.putBoolean("app_running", false);
        AppConfig.editor.commit();
        AppConfig.editor.putBoolean("notification_flag", true);
        AppConfig.editor.commit();
        this.act.reflushDB();
    }
}
