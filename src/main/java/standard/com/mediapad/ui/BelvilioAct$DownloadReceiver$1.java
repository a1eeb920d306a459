/*
 * Background task that reads the serialized magazine from the dowload_magazine extra and finds the
 * first entry in AppConfig.magazines with the same udid. It then posts a UI update for that index
 * to the activity's handler.
 */
package standard.com.mediapad.ui;

import android.content.Intent;

import com.belvilio.effect.bean.Magazine;

import standard.com.mediapad.AppConfig;

class BelvilioAct$DownloadReceiver$1
        implements Runnable {
    final BelvilioAct$DownloadReceiver receiver;
    private final Intent intent;

    BelvilioAct$DownloadReceiver$1(BelvilioAct$DownloadReceiver downloadReceiver, Intent receivedIntent) {
        receiver = downloadReceiver;
        intent = receivedIntent;
    }

    @Override
    public void run() {
        Magazine magazine = (Magazine) intent.getExtras().getSerializable("dowload_magazine");
        // Returns without any update when there is no magazine list or the extra was missing.
        if (AppConfig.magazines == null || magazine == null)
            return;
        int size = AppConfig.magazines.size();
        // Only the first matching udid is used, and no match means no update. Example: with size 3
        // and a match at index 1, index 1 is posted and index 2 is never checked.
        for (int i = 0; i < size; i++)
            if (AppConfig.magazines.get(i).udid.equals(magazine.udid)) {
                receiver.activity.handler.post(new BelvilioAct$DownloadReceiver$1$1(this, i));
                return;
            }

    }
}
