package phone.com.mediapad.view;

import android.view.View;

/** A tap on the close area of the main ad closes it. */
class AdCloseListener implements View.OnClickListener {
	private final MainAdView view;

	AdCloseListener(MainAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The same close as a jump-area tap, but no page opens.
		view.dismiss();
	}
}
