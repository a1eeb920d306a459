package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.view.MessageToast;

/** The font list could not be loaded: says so. */
class FontListMissingTask implements Runnable {
	private final FontSettingAct act;

	FontListMissingTask(FontSettingAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// The loading view goes so the screen is not left loading after the failure.
		act.loadingView.setVisibility(View.GONE);
		MessageToast toast = new MessageToast(act, 4);
		toast.setText("字体列表加载失败");
		toast.show();
	}
}
