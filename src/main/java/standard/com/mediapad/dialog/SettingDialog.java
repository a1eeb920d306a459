package standard.com.mediapad.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvilio.mmutils.push.PushService;
import com.belvilio.mmutils.share.ShareHelper2;

import standard.com.mediapad.ui.BelvilioAct;

/**
 * The reader's settings: the push switch (PushService), the Sina Weibo and QQ sign-ins
 * (ShareHelper2; their results come back as the bind broadcasts the shelf hands on to
 * handleActivityResult, which shows the new state) and the subscribe row (the listener's onPurchase).
 */
public class SettingDialog extends ShelfDialog {
	public interface SettingListener {
		void onPurchase();
	}

	SettingListener listener;
	final ShareHelper2 shareHelper;
	final TextView push, sina, qq;

	public SettingDialog(BelvilioAct activity, int orientation, ShareHelper2 shareHelper) {
		super(activity, orientation, "设置");
		this.shareHelper = shareHelper;
		// Rows start empty; update fills their text once all three exist.
		push = addRow("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushService.setPushOpen(!PushService.isPushOpen());
				update();
			}
		});
		sina = addRow("", bind("sina"));
		qq = addRow("", bind("qq"));
		addRow("订阅", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setListener must come before this row is tapped.
				listener.onPurchase();
			}
		});
		update();
	}

	/** Signs in to the service, or out when signed in. */
	private View.OnClickListener bind(final String service) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bound service is unbound at once; binding waits for the sign-in's result
				// before the row changes.
				if (ShareHelper2.isBound(service)) {
					ShareHelper2.unbind(service);
					update();
				} else {
					shareHelper.bind(service, new ShareHelper2.AuthHandler() {
						@Override
						public void handleActivityResult(int requestCode, int resultCode, Intent data) {
							update();
						}
					});
				}
			}
		};
	}

	/**
	 * Reads the state afresh each time, so the rows match PushService and ShareHelper2.
	 */
	void update() {
		push.setText("推送消息：" + (PushService.isPushOpen() ? "开" : "关"));
		sina.setText("新浪微博：" + (ShareHelper2.isBound("sina") ? "已绑定" : "未绑定"));
		qq.setText("QQ：" + (ShareHelper2.isBound("qq") ? "已绑定" : "未绑定"));
	}

	public void setListener(SettingListener listener) {
		this.listener = listener;
	}

	/** The result of a screen the settings started (request 1324): the rows show the new state. */
	public void handleResult(int resultCode) {
		// resultCode is not needed: the rows read the state themselves.
		update();
	}
}
