package phone.com.mediapad.share;

import com.belvilio.effect.activity.LoadingWebViewClient;

/** The in-app browser keeps its links, and shows its loading sign while a page loads. */
class InnerWebViewClient extends LoadingWebViewClient {
	InnerWebViewClient(InnerWebViewActivity activity) {
		// The loading view must be set before this client is built.
		super(activity.loadingView);
	}
}
