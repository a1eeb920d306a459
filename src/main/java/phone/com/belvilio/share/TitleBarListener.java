package phone.com.mediapad.share;

import android.view.View;

import phone.com.mediapad.merge.TitleBar;

/** The in-app browser's title bar: back closes it. */
class TitleBarListener implements TitleBar.OnTitleBarClickListener {
	private final InnerWebViewActivity activity;

	TitleBarListener(InnerWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick(View v) {
		activity.finish();
	}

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
