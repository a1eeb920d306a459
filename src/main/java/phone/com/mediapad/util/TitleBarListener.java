package phone.com.mediapad.util;

import android.content.Context;

import phone.com.mediapad.db.OfflineDb;

/** Whether an article's page may come from the WebView's cache. */
public class TitleBarListener {
	/** True once the article has been shown (marked read by OfflineDb), so its cached page is still good. */
	public static boolean shouldUseCache(Context context, String id) {
		// A database is opened for each call and closed before the result is returned.
		OfflineDb db = new OfflineDb(context, true);
		boolean read = db.isRead(id);
		db.close();
		return read;
	}
}
