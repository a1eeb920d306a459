/*
 * Run on the main thread, it hides EntryActivity's error tip by setting its view to GONE.
 */
package phone.com.mediapad.act;

import android.view.View;

/** Hides the reader's error tip. */
final class ClearTipRunnable implements Runnable {
	private final EntryActivity activity;

	ClearTipRunnable(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.errorTip.setVisibility(View.GONE);
	}
}
