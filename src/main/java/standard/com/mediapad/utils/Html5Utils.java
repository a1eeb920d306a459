/*
 * Fetches the HTML5 index description and reports it through the callback on the handler's thread,
 * possibly twice. The first report has cached=true and uses the index file saved in preferences.
 * The second has cached=false and comes only when a download of AppConfig.html5IndexUrl returns a
 * non-blank body that differs from the cached copy. The download runs on the calling thread; a
 * changed body is stored in CacheStore, parsed by JsonManager, and its index file is saved for the
 * next call.
 */
package standard.com.mediapad.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.model.Html5IndexInfo;
import standard.com.mediapad.cache.CacheStore;

public class Html5Utils {
	public interface Callback {
		public void end(boolean cached, Html5IndexInfo html5IndexInfo);
	}
	public static void loadHtmlIndex(final Callback callback, final Handler handler) {
		// With either argument null, nothing is loaded and no callback is made.
		if (callback == null || handler == null) {
			return;
		}
		// Readers and writers of CacheStore share SyncLocks.DB_LOCK, so the cache read and the later
		// write never interleave with other users of the store.
		SyncLocks.prepare();
		String htmlStr = AppConfig.preferences.getString("SP_KEY_HTML5_INDEX_FILE", "");
		if (!TextUtils.isEmpty(htmlStr)) {
			final Html5IndexInfo html5IndexInfo = new Html5IndexInfo();
			html5IndexInfo.setIndexFile(htmlStr);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					callback.end(true, html5IndexInfo);
				}
			});
		}
		
		String cacheHtmlStr = "";
		synchronized (SyncLocks.DB_LOCK) {
			CacheStore cs = new CacheStore(true);
			cacheHtmlStr = cs.get(AppConfig.html5IndexUrl);
			cs.save();
		}
		String newHtmlStr = HttpUtil.doGet(AppConfig.html5IndexUrl);
		if (newHtmlStr != null && !newHtmlStr.trim().equals("")
				&& (cacheHtmlStr == null || !newHtmlStr.equals(cacheHtmlStr))) {
			// 若新下载的json数据与缓存中的不一致则更新缓存
			synchronized (SyncLocks.DB_LOCK) {
				CacheStore cs = new CacheStore(false);
				cs.put(AppConfig.html5IndexUrl, newHtmlStr);
				cs.save();
			}
			final Html5IndexInfo html5IndexInfo = JsonManager.getHtml5IndexInfo(newHtmlStr);
			if (html5IndexInfo != null) {
				// Saving this lets the next call answer at once through the cached=true path.
				AppConfig.editor.putString("SP_KEY_HTML5_INDEX_FILE", html5IndexInfo.getIndexFile());
				AppConfig.editor.commit();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.end(false, html5IndexInfo);						
					}
				});
			}
		}
	}
}
