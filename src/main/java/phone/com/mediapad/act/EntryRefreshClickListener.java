package phone.com.mediapad.act;

import android.view.View;

/** The refresh button of the link page: loads the page again. */
class EntryRefreshClickListener implements View.OnClickListener {
	private final EntryHrefAct activity;

	EntryRefreshClickListener(EntryHrefAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shown at once; EntryWebViewClient was given the same bar.
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.webView.reload();
	}
}
