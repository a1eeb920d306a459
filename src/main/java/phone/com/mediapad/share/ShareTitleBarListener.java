/*
 * Sends the share to the service that matches the activity's type when the title bar's right
 * button is tapped. The back button's close comes from the TitleBarListener parent, which gets the
 * same activity.
 */
package phone.com.mediapad.share;

import android.view.View;

/** The share screen's title bar: back closes it, send shares to the service of the screen's type. */
class ShareTitleBarListener extends TitleBarListener {
	private final ShareActivity activity;

	ShareTitleBarListener(ShareActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick(View v) {
		// Each case hands off to a static ShareActivity method for one service, and no case runs
		// another. A type that matches no case does nothing, because there is no default branch.
		switch (activity.type) {
		case ShareDialog.SINA:
			ShareActivity.initSinaShare(activity);
			break;
		case ShareDialog.TENCENT:
			ShareActivity.initTencentShare(activity);
			break;
		case ShareDialog.EVERNOTE:
			ShareActivity.initEvernoteShare(activity);
			break;
		case ShareDialog.SMS:
			ShareActivity.shareToMessage(activity);
			break;
		case ShareDialog.INSTAPAPER:
			ShareActivity.logInstapaper(activity);
			break;
		case ShareDialog.SYSTEM:
			ShareActivity.shareBySystem(activity);
			break;
		case ShareDialog.QZONE:
			ShareActivity.initQZoneShare(activity);
			break;
		case ShareDialog.API:
			ShareActivity.runShareTask(activity);
			break;
		case ShareDialog.QQ:
			ShareActivity.initQQShare(activity);
			break;
		}
	}
}
