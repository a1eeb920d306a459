package standard.com.mediapad.dialog;

import android.view.View;

import com.belvilio.mmutils.share.ShareHelper2;

import standard.com.mediapad.ui.BelvilioAct;

/** The reader's settings (the settings job's); its subscribe row goes to the listener's onPurchase. */
public class SettingDialog extends ShelfDialog {
	public interface SettingListener {
		void onPurchase();
	}

	SettingListener listener;

	public SettingDialog(BelvilioAct activity, int orientation, ShareHelper2 shareHelper) {
		super(activity, orientation, "设置");
		addRow("订阅", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPurchase();
			}
		});
	}

	public void setListener(SettingListener listener) {
		this.listener = listener;
	}

	/** The result of a screen the settings started (request 1324); the settings job's. */
	public void handleResult(int resultCode) {
	}
}
