/*
 * Runnable that asks the activity's updateUtils to check for an app update, passing the activity,
 * its handler, ConfigStore.updateSource and AppConfig.updateUrl.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ConfigStore;

class MediaKitUpdateRunnable implements Runnable {

    final MediaKitActivity activity;

    MediaKitUpdateRunnable(MediaKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUtils.checkUpdate(activity, activity.handler, ConfigStore.updateSource, AppConfig.updateUrl);
    }
}
