package phone.com.mediapad.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import phone.com.mediapad.db.CollectStore;
import phone.com.mediapad.model.DiscussInfo;

/**
 * The logged-in user's favourite articles, loaded from the server in the background and kept in
 * collections and in the reader's CollectStore (on the handler's thread when a load has finished).
 */
public class CollectionDataLoader {
	/**
	 * Static and shared by all loaders. In this class it is only replaced as a whole, on the
	 * handler's thread.
	 */
	public static ArrayList<DiscussInfo> collections = new ArrayList<DiscussInfo>();

	private final Handler handler;

	public CollectionDataLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Asks listUrl + the login cookie for the ids of the favourites ({"status": 1, "linkids": "3,5"}), then
	 * articleUrl + those ids for the articles. Nothing is asked without a login.
	 */
	public void loadCollections(final Context context, final String listUrl, final String articleUrl) {
		final String cookie = SyncLocks.preferences.getString("login_cookie", "");
		// Both checks must pass: the cached login flag and a non-empty stored cookie.
		if (!CommentSender.isLoggedIn() || TextUtils.isEmpty(cookie)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ids;
				try {
					JSONObject json = new JSONObject(String.valueOf(UrlUtils.get(listUrl + Uri.encode(cookie))));
					// Any status other than 1, or an unreadable reply, gives null, and then
					// nothing changes.
					ids = json.optInt("status") == 1 ? json.getString("linkids") : null;
				} catch (JSONException e) {
					ids = null;
				}
				// An empty id string gives an empty list without a second request; a failed
				// article parse gives null and leaves collections as it was.
				final ArrayList<DiscussInfo> articles = ids == null ? null
						: ids.isEmpty() ? new ArrayList<DiscussInfo>() : DataParser.parseArticles(UrlUtils.get(articleUrl + ids));
				if (articles != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							collections = articles;
							// Articles are only added to the store, so entries already there are
							// not removed here.
							synchronized (SyncLocks.DB_LOCK) {
								CollectStore store = new CollectStore(context, false);
								for (DiscussInfo article : articles) {
									store.add(article);
								}
								store.close();
							}
						}
					});
				}
			}
		}).start();
	}
}
