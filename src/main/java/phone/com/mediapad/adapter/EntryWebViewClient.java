package phone.com.mediapad.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A link in the article: an mp4 plays in VideoPlayActivity, any other opens in EntryHrefAct. */
final class EntryWebViewClient extends WebViewClient {
	private final EntryAdapter adapter;

	EntryWebViewClient(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The check ignores case, so ".MP4" plays too; returning true keeps the WebView itself
		// from loading either kind of link.
		if (url.toLowerCase().endsWith(".mp4")) {
			EntryAdapter.playVideo(adapter, url);
		} else {
			EntryAdapter.openHref(adapter, url);
		}
		return true;
	}
}
