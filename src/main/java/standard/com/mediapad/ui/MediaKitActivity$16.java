/*
 * Confirmation callback whose answer decides what happens to downloads before the activity closes.
 * Yes hands the magazine list to notificationUI together with LogoActivity and stores
 * notification_flag as true. No stops DownloadService and changes each non-null magazine whose
 * downloadStatus is 2 to 3. With either answer, the activity data is refreshed, the activity
 * finishes and AppConfig.appExited is set.
 */
package standard.com.mediapad.ui;

import android.content.Intent;

import com.belvilio.effect.bean.Magazine;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.dialog.ConfirmCallback;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.MyLog;

class MediaKitActivity$16 implements ConfirmCallback {
    final MediaKitActivity activity ;
    private final List list;

    MediaKitActivity$16(MediaKitActivity mediaKitActivity, List magazines) {
        this.activity = mediaKitActivity;
        this.list = magazines;
    }

    @Override
    public void method(boolean isok) {
        if (isok) {

            activity.notificationUI.notificationMethod(list, LogoActivity.class);
            AppConfig.editor.putBoolean("notification_flag", true);
            AppConfig.editor.commit();

        } else {
            Intent serviceIntent = new Intent(activity, DownloadService.class);
            activity.stopService(serviceIntent);
            // A null or empty magazine list skips the status rewrite, but the service is still
            // stopped.
            if(AppConfig.magazines != null && !AppConfig.magazines.isEmpty()){
                for (int i = 0; i < AppConfig.magazines.size(); i++) {
                    if(AppConfig.magazines.get(i) != null){
                        if(AppConfig.magazines.get(i).downloadStatus == 2){
                            MyLog.e("save donwloadinfo " + i);
                            AppConfig.magazines.get(i).downloadStatus = 3;
                            AppConfig.magazines.set(i, AppConfig.magazines.get(i));
                        }
                    }
                }

            }
        }
        // These steps run on both answers, after the downloads have been handed off or stopped.
        activity.reflushData();
        activity.finish();
        AppConfig.appExited = true;

    }
}
