package phone.com.mediapad.share;

import android.app.Activity;
import android.view.View;

import phone.com.mediapad.merge.TitleBar;

/** The title bar of the in-app browser and of the share screens: back closes the screen. */
class TitleBarListener implements TitleBar.OnTitleBarClickListener {
	private final Activity activity;

	TitleBarListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick(View v) {
		// Closes with no result set, which the caller sees as RESULT_CANCELED.
		activity.finish();
	}

	@Override
	public void onLeftSecondButtonClick(View v) {
	}

	@Override
	public void onMiddleButtonClick(View v) {
	}

	/**
	 * Does nothing here; the share screens put their send action in an override.
	 */
	@Override
	public void onRightButtonClick(View v) {
	}
}
