/*
 * Handler on a worker looper that loads and refreshes the magazine list, whatever the message
 * holds. When the list is empty it first fills AppConfig.magazines from the content database; when
 * the list has entries it instead asks the activity's handler to redraw with a savaToDB flag. It
 * then merges magInfo from the cached JSON for activity.url into matching magazines by udid. Last,
 * it starts a web refresh whose events come back through MainHandler$1 and stores the result in
 * dbCommitFlag.
 */
package standard.com.mediapad.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.JsonManager;

class BelvilioAct$MainHandler extends Handler {
    final BelvilioAct activity;

    public BelvilioAct$MainHandler(BelvilioAct act, Looper looper) {
        super(looper);
        activity = act;
    }

    @Override
    public void handleMessage(Message message) {
        // Null or empty list: load from the database and send what 12 only if the load produced
        // entries, without the savaToDB extra.
        if(AppConfig.magazines == null || AppConfig.magazines.isEmpty()) {
            synchronized (SyncLocks.DB_LOCK) {
                ContentStore contentStore = new ContentStore(true);
                AppConfig.magazines = contentStore.getAll();
                contentStore.close();
            }
            boolean notEmpty = (AppConfig.magazines != null) && !AppConfig.magazines.isEmpty();
            if(notEmpty){
                Message msgMain = activity.handler.obtainMessage();
                msgMain.what = 12;
                msgMain.sendToTarget();
            }
        }else if(AppConfig.magazines != null && !AppConfig.magazines.isEmpty()){
            Message msgMain = activity.handler.obtainMessage();
            msgMain.what = 12;
            Bundle bundle = new Bundle();
            bundle.putBoolean("savaToDB", true);
            msgMain.setData(bundle);
            msgMain.sendToTarget();
        }

        // This is checked again after loading, so a list just read from the database also gets
        // merged with cached info.
        if(AppConfig.magazines != null && !AppConfig.magazines.isEmpty()){
            synchronized (SyncLocks.DB_LOCK) {
                CacheStore cacheStore = new CacheStore(true);
                AppConfig.magazineJson = cacheStore.get(activity.url);
                cacheStore.close();
            }
            if(!TextUtils.isEmpty(AppConfig.magazineJson)){
                List list = JsonManager.getMagInfo(AppConfig.magazineJson);
                if(list != null){
                    // Each parsed entry updates at most one magazine, the first with the same
                    // udid, and entries with no match are dropped. Example: parsed udids [a, c]
                    // against stored [a, b] change only a's magInfo.
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < AppConfig.magazines.size(); j++) {
                            Magazine magazine = AppConfig.magazines.get(j);
                            if (((Magazine) list.get(i)).udid.equals(magazine.udid)) {
                                magazine.magInfo = ((Magazine) list.get(i)).magInfo;
                                // The object written back is the one already changed in place, so
                                // the list differs only in magInfo.
                                AppConfig.magazines.set(j, magazine);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The web refresh starts on every message, even when no cached JSON was found.
        activity.dbCommitFlag = AppUtils
                .reflushDataFromWeb(activity.url, new BelvilioAct$MainHandler$1(this));
    }
}
