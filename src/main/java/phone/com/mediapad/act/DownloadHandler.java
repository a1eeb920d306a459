package phone.com.mediapad.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.utils.AppUtils;

/**
 * The reader's start on its background looper: the magazines stored (or those already in memory)
 * go to the main thread's download step, then the list is fetched from the web; once it is in,
 * the pages are loaded.
 */
class DownloadHandler extends Handler {
	final MediaKitAct act;

	DownloadHandler(MediaKitAct act, Looper looper) {
		super(looper);
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Magazines already in memory skip the database, and the main thread gets message 1
		// instead of 0.
		if (AppConfig.magazines == null || AppConfig.magazines.isEmpty()) {
			synchronized (SyncLocks.DB_LOCK) {
				ContentStore store = new ContentStore(true);
				AppConfig.magazines = store.getAll();
				store.close();
			}
			// Nothing stored: no message now; the web fetch below must supply the magazines.
			if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
				act.uiHandler.sendEmptyMessage(0);
			}
		} else {
			act.uiHandler.sendEmptyMessage(1);
		}
		// The web fetch runs in both cases; its return is kept in reloadFromDb.
		act.reloadFromDb = AppUtils.reflushDataFromWeb(AppConfig.homeUrl, new AppUtils.CommonCallback() {
			@Override
			public void onStartMethod() {
			}

			@Override
			public void onCompleteMethod() {
				// The pages are read on the pool, not on this handler's looper.
				act.threadPool.execute(new DownloadCallback(act));
			}

			@Override
			public void onReflushViewMethod() {
				// After a web refresh the main thread gets message 0 again.
				act.uiHandler.sendEmptyMessage(0);
			}

			@Override
			public void onNetworkErrorMethod() {
			}
		});
	}
}
