/*
 * Callback for a confirm dialog whose answer decides how the activity exits. A false answer stops
 * the download service and updates the saved status of downloads in the shared list. A true answer
 * instead shows a notification for notifyList that opens LogoActivity, and sets notification_flag.
 * Both paths then refresh data, finish the activity and set AppConfig.showAd back to true.
 */
package standard.com.mediapad.ui;

import android.content.Intent;

import com.belvilio.effect.bean.Magazine;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.dialog.ConfirmCallback;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.MyLog;

class BelvilioAct$18 implements ConfirmCallback {
    final BelvilioAct act;
    private final List notifyList;

    BelvilioAct$18(BelvilioAct belvilioAct, List list) {
        this.act = belvilioAct;
        this.notifyList = list;
    }

    @Override
    public void method(boolean call_back) {
        if (!call_back) {
            Intent intent = new Intent(this.act, DownloadService.class);
            this.act.stopService(intent);
            // A null or empty list means there is nothing to save. The loop reads the size once,
            // so the list must not change length while it runs.
            if (AppConfig.downloadList != null && !AppConfig.downloadList.isEmpty()) {
                int cout = AppConfig.downloadList.size();
                int i = 0;
                while (i < cout) {
                    // downloads still running (state 2) are saved as paused (state 3)
                    if (AppConfig.downloadList.get(i) != null && ((Magazine)AppConfig.downloadList.get(i)).downloadStatus == 2) {
                        MyLog.e(new StringBuilder("save donwloadinfo ").append(i).toString());
                        Magazine mag = (Magazine)AppConfig.downloadList.get(i);
                        // The Magazine object is changed in place, so every holder of that list
                        // sees the new status.
                        mag.downloadStatus = 3;
                        AppConfig.downloadList.set(i, (Magazine)AppConfig.downloadList.get(i));
                    }
                    ++i;
                }
            }
        } else {
            this.act.notificationUI.notificationMethod(this.notifyList, LogoActivity.class);
            AppConfig.editor.putBoolean("notification_flag", true);
            AppConfig.editor.commit();
        }
        this.act.reflushData();
        this.act.finish();
        AppConfig.showAd = true;
    }
}
