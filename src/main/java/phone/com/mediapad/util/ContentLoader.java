package phone.com.mediapad.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belvilio.mmutils.UrlUtils;

import org.json.JSONObject;

/**
 * Shows an article in a WebView: its HTML (fetched from the server by the article's id when the list
 * did not bring it) in a page with the reader's text size and the night colours.
 */
public class ContentLoader {
	public static final String CONTENT_URL = "http://api.magazine.example/api_app_user.php?action=article_content&linkid=";

	public interface Callback {
		/** On the handler's thread; false when the article could not be fetched. */
		void onLoaded(boolean success);
	}

	private final Handler handler;

	public ContentLoader(Context context, Handler handler) {
		this.handler = handler;
	}

	/** contentUrl: the article's id; tokenKey: its linkid, given to the page's script as linkid. */
	public void load(final WebView webView, boolean hasAdUrl, final String contentUrl, final String content, final int textSize,
			final String tokenKey, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// HTML brought by the list is used as is; only a null or empty one is fetched.
				String html = content;
				if (TextUtils.isEmpty(html)) {
					try {
						// Any failure (network, bad JSON, no "content") leaves the body null.
						html = new JSONObject(UrlUtils.get(CONTENT_URL + contentUrl)).getString("content");
					} catch (Exception e) {
						html = null;
					}
				}
				// The final copy is needed because the inner runnable reads it.
				final String body = html;
				// The WebView and the callback are touched only on the handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (body != null) {
							// Night mode is read when the page is shown, not when the load began.
							String colours = PrefUtil.isNightMode() ? "background:#1e1e1e;color:#b4b4b4;" : "background:#ffffff;color:#2b2b2b;";
							// The article's address is the base URL, so relative links and
							// pictures resolve against the server.
							webView.loadDataWithBaseURL(CONTENT_URL + contentUrl, "<html><head><meta charset=\"utf-8\"><style>body{" + colours
									+ "font-size:" + textSize + "px;}</style><script>var linkid='" + tokenKey + "';</script></head><body>" + body
									+ "</body></html>", "text/html", "utf-8", null);
						}
						// The callback always runs, after the page is set; a false result leaves
						// the WebView's old page.
						callback.onLoaded(body != null);
					}
				});
			}
		}).start();
	}
}
