package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the link page's links in its WebView and shows the progress bar while a page loads. */
class EntryWebViewClient extends WebViewClient {
	private final EntryHrefAct activity;

	EntryWebViewClient(EntryHrefAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.firstLoad = false;
		activity.progressBar.setVisibility(View.GONE);
	}
}
