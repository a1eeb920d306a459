/*
 * Splash timer: sleeps AppConfig.splashSeconds, e.g. 2.5 gives 2500 ms, then posts a
 * DefineUiRunnable so defineUI runs on the handler's thread, not this one.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;

class DefineUiThread extends Thread {

    StartUpADActivity activity;
    DefineUiThread(StartUpADActivity act) {
        this.activity = act;
    }
    @Override
    public void run() {
        try {
            Thread.sleep((long) (AppConfig.splashSeconds * 1000.0f));
            activity.handler.post(new DefineUiRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
