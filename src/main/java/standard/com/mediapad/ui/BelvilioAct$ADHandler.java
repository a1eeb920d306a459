/*
 * Handler on a given looper that reloads ad data for BelvilioAct, ignoring what the message
 * carries. It reads the cached ad JSON for AppConfig.adUrl into the activity under the shared DB
 * lock. It then rebuilds one Content item from the loop_ad_* preference keys and sends it as a
 * one-element list with what 11 to the activity's handler. Finally it calls updateAD.
 */
package standard.com.mediapad.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvilio.effect.bean.Content;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.cache.CacheStore;

class BelvilioAct$ADHandler extends Handler {
    final BelvilioAct activity;

    public BelvilioAct$ADHandler(BelvilioAct act, Looper looper) {
        super(looper);
        activity = act;
    }

    @Override
    public void handleMessage(Message message) {
        // The cache read is guarded by SyncLocks.DB_LOCK, the same lock the database and cache
        // accesses in these files take, and the store is closed before the lock is released.
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore cachestore = new CacheStore(true);
            activity.adJsonString = cachestore.get(AppConfig.adUrl);
            cachestore.close();
        }
        String timestamp = AppConfig.preferences.getString("loop_ad_timesteamp", null);
        String contentDomain = AppConfig.preferences.getString("loop_ad_dir", null);
        String json = AppConfig.preferences.getString("loop_ad_json", null);
        String contentDomainPort = AppConfig.preferences.getString("loop_ad_json_port", null);
        String pageId = AppConfig.preferences.getString("loop_ad_page_id", null);
        String title = AppConfig.preferences.getString("loop_ad_title", null);
        // The Content message is sent only when a loop_ad_dir value was saved; without it the list
        // is skipped, but updateAD still runs.
        if (contentDomain != null) {
            Content content = new Content();
            content.setTimestamp(timestamp);
            content.setThumbPath(contentDomain);
            content.setThumbPathPort(contentDomain);
            content.setJson(json);
            content.setJsonPort(contentDomainPort);
            content.setPageId(pageId);
            content.setTitle(title);
            List<Content> list = new ArrayList<Content>();
            list.add(content);
            // obtainMessage binds the message to the activity's handler, so sendToTarget delivers
            // the list there and not to this handler.
            Message msg = activity.handler.obtainMessage();
            msg.what = 11;
            msg.obj = list;
            msg.sendToTarget();
        }
        activity.updateAD();
    }
}
