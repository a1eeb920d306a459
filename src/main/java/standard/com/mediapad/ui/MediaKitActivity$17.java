/*
 * Runnable that records in preferences that the app is not running and that notification_flag is
 * true, committing after each write, and then refreshes the database through reflushDB.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;

// 刷新数据库
class MediaKitActivity$17 implements Runnable
{
    final MediaKitActivity activity;

    MediaKitActivity$17(MediaKitActivity mediaKitActivity) {
        this.activity = mediaKitActivity;
    }

    @Override
    public void run() {
        AppConfig.editor.putBoolean("app_running", false);
        AppConfig.editor.commit();
        AppConfig.editor.putBoolean("notification_flag",true);
        AppConfig.editor.commit();
        this.activity.reflushDB();

    }
}
