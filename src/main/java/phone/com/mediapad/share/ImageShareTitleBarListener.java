package phone.com.mediapad.share;

import android.view.View;

/** The picture share screen's title bar: back closes it, send shares the picture to Sina. */
class ImageShareTitleBarListener extends TitleBarListener {
	private final ShareImageActivity activity;

	ImageShareTitleBarListener(ShareImageActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick(View v) {
		// Back is inherited from TitleBarListener and closes the screen; only send is overridden.
		activity.initSinaShare();
	}
}
