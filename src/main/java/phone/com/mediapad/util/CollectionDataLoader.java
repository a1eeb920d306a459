/*
 * Sends a favourite change to the given URL as a POST on a new thread, so the caller never waits
 * for the network and gets no result back.
 */
package phone.com.mediapad.util;

import android.content.Context;
import android.os.Handler;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/** Tells the server that the user added (1) or removed (2) a favourite, under the login cookie. */
public class CollectionDataLoader {
	private final Handler handler;

	public CollectionDataLoader(Handler handler) {
		this.handler = handler;
	}

	public void submitStore(Context context, final String url, final int type, final String linkId) {
		// Runs before SyncLocks.preferences is read, in the same order the preference readers in
		// PrefUtil use.
		SyncLocks.prepare();
		// The parameters are built on the caller's thread before the thread starts, so the cookie
		// is the one stored at call time.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("action", "collection_submit");
		params.put("type", String.valueOf(type));
		params.put("linkid", linkId);
		// A missing cookie is sent as an empty string.
		params.put("login_cookie", SyncLocks.preferences.getString("login_cookie", ""));
		new Thread(new Runnable() {
			@Override
			public void run() {
				UrlUtils.post(url, params);
			}
		}).start();
	}
}
