/*
 * Handles any message, whatever its contents, by making sure the shared AppConfig.allContents
 * cache is filled. It then tells handler_for_callback which case applied and starts a web refresh.
 * With a null or empty cache, it loads every row from ContentStore under the database lock and
 * sends what 0 only if that produced data. With a cache already present, it sends what 1. Each
 * message then calls reflushDataFromWeb and stores its result in dbCommitFlag.
 */
package standard.com.mediapad.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.e.ContentStore;
import standard.com.mediapad.utils.AppUtils;

class MediaKitMainHandler extends Handler {

    final MediaKitActivity activity;

    public MediaKitMainHandler(MediaKitActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (AppConfig.allContents == null || AppConfig.allContents.isEmpty()) {
            synchronized (SyncLocks.DB_LOCK) {
                ContentStore contentDao = new ContentStore(true);
                AppConfig.allContents = contentDao.loadAll();
                contentDao.close();
            }
            if (AppConfig.allContents != null && !AppConfig.allContents.isEmpty()) {
                Message m0 = activity.handler_for_callback.obtainMessage();
                m0.what = 0;
                m0.sendToTarget();
            }
        } else if (AppConfig.allContents != null && !AppConfig.allContents.isEmpty()) {
            Message m0 = activity.handler_for_callback.obtainMessage();
            m0.what = 1;
            m0.sendToTarget();
        }

        activity.dbCommitFlag = AppUtils.reflushDataFromWeb(AppConfig.refreshSource, new MediaKitMainHandlerCallback(this));
    }
}
