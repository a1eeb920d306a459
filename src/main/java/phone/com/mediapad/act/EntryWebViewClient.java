package phone.com.mediapad.act;

import android.webkit.WebView;

import com.belvilio.effect.activity.LoadingWebViewClient;

/** Keeps the link page's links in its WebView and shows the progress bar while a page loads. */
class EntryWebViewClient extends LoadingWebViewClient {
	private final EntryHrefAct activity;

	EntryWebViewClient(EntryHrefAct activity) {
		super(activity.progressBar);
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// firstLoad is cleared before super runs, so it is already false while the base class
		// handles the finish.
		activity.firstLoad = false;
		super.onPageFinished(view, url);
	}
}
