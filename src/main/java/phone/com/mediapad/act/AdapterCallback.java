/*
 * Keeps EntryActivity's progress bar in step with the article adapter's loading events by
 * switching the bar's visibility.
 */
package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.adapter.LoadingListener;

/** The reader's progress bar follows the article's loading. */
final class AdapterCallback implements LoadingListener {
	private final EntryActivity activity;

	AdapterCallback(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(boolean done) {
		activity.progressBar.setVisibility(done ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onOpen() {
		// Opening hides the bar whatever the loading state.
		activity.progressBar.setVisibility(View.GONE);
	}
}
