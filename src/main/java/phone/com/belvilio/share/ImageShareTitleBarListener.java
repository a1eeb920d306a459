package phone.com.mediapad.share;

import android.view.View;

import phone.com.mediapad.merge.TitleBar;

/** The picture share screen's title bar: back closes it, send shares the picture to Sina. */
class ImageShareTitleBarListener implements TitleBar.OnTitleBarClickListener {
	private final ShareImageActivity activity;

	ImageShareTitleBarListener(ShareImageActivity activity) {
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
		activity.initSinaShare();
	}
}
