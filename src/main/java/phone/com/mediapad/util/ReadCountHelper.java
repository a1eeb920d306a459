package phone.com.mediapad.util;

import android.os.Handler;
import android.os.Looper;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import org.json.JSONObject;

/** Fetches how often an article has been read; the counts are kept as "SP_KEY_READ_COUNT_PRE" + id. */
public class ReadCountHelper {
	public static final String COUNT_URL = "http://api.magazine.example/api_app_user.php?action=read_count&linkid=";

	public interface Callback {
		/** On the main thread, with the count as text. */
		void onReadCount(String count);
	}

	private static Handler handler;

	public static void init() {
		// Safe to call repeatedly; the handler is made once.
		SyncLocks.prepare();
		if (handler == null) {
			// Bound to the main looper, so callbacks reach the main thread from whichever thread
			// called.
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static void requestReadCount(final String id, final Callback callback) {
		// Each request calls init itself, so no earlier init is needed.
		init();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String count = new JSONObject(UrlUtils.get(COUNT_URL + id)).getString("count");
					// The count is stored before the callback is posted; commit writes
					// synchronously on this background thread.
					SyncLocks.editor.putString("SP_KEY_READ_COUNT_PRE" + id, count).commit();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onReadCount(count);
						}
					});
				} catch (Exception e) {
					// no count: the text stays hidden
				}
			}
		}).start();
	}
}
