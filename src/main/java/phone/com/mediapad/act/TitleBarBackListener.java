package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.R;
import phone.com.mediapad.merge.TitleBar;

/** The title bar of a screen whose left button goes back: it closes the screen. */
class TitleBarBackListener implements TitleBar.OnTitleBarClickListener {
	private final CommonAct host;

	TitleBarBackListener(CommonAct host) {
		this.host = host;
	}

	@Override
	public void onLeftButtonClick(View v) {
		host.finish();
		// Called right after finish so the closing screen slides out to the right.
		host.overridePendingTransition(R.anim.stand, R.anim.push_right_out);
	}

	/**
	 * The other buttons do nothing unless a subclass overrides them.
	 */
	@Override
	public void onLeftSecondButtonClick(View v) {
	}

	@Override
	public void onMiddleButtonClick(View v) {
	}

	@Override
	public void onRightButtonClick(View v) {
	}
}
