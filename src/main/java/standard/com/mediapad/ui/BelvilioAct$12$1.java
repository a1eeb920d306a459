/*
 * Background half of cache cleaning, started on a new thread by BelvilioAct$12.cleanCache. It
 * deletes the stored loop-ad directory, clears its four preference keys, blanks the ad cache entry
 * and then has the activity reload its ad.
 */
package standard.com.mediapad.ui;

import com.belvilio.mmutils.FileUtils;
import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.store.CacheStore;

class BelvilioAct$12$1 implements Runnable {
    final BelvilioAct$12 cacheListener;

    BelvilioAct$12$1(BelvilioAct$12 cacheListener) {
        this.cacheListener = cacheListener;
    }

    @Override
    public void run() {
        String loop_dir = AppConfig.preferences.getString("loop_ad_dir", null);
        // The directory path may be absent; then no deletion happens, but the keys below are still
        // cleared.
        if (loop_dir != null) {
            FileUtils.deleteDirectory(AppConfig.AppContextHolder, loop_dir);
        }
        AppConfig.editor.putString("loop_ad_timesteamp", null);
        AppConfig.editor.putString("loop_ad_dir", null);
        AppConfig.editor.putString("loop_ad_json", null);
        AppConfig.editor.putString("loop_ad_json_port", null);
        AppConfig.editor.commit();
        // The cache store write is held under DB_LOCK, so it cannot interleave with other code
        // that synchronises on the same lock.
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore cacheStore = new CacheStore(false);
            cacheStore.put(AppConfig.adCacheKey, "");
            cacheStore.save();
        }
        // adJsonString is nulled before updateAD so the activity's copy matches the blanked cache
        // entry; updateAD is called on this worker thread, not through the handler.
        this.cacheListener.act.adJsonString = null;
        this.cacheListener.act.updateAD();
    }
}
