package standard.com.mediapad.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ui.ActionListener;
import standard.com.mediapad.ui.LogoActivity;
import standard.com.mediapad.ui.NotificationUI;

/**
 * Asks whether to leave the reader. With downloads running it offers to keep them going: their
 * progress is then shown as a notification (NotificationUI) and the screen closes; stopping them
 * drops the tasks and exits like a plain exit (the listener).
 */
public class ExitDialog extends ShelfDialog {
	private final Activity activity;

	public ExitDialog(Activity activity, int style) {
		super(activity, style, "退出");
		this.activity = activity;
	}

	public void init(Handler handler, final ActionListener listener, boolean downloading) {
		body.removeAllViews();
		// With downloads running there are three choices: keep them going, stop them, or cancel;
		// otherwise exit or cancel.
		if (downloading) {
			addRow("还有杂志正在下载", null);
			addRow("后台继续下载", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The notification is built from the tasks before the activity finishes, so
					// their progress stays visible after the screen closes.
					new NotificationUI(activity.getApplicationContext()).notificationMethod(AppConfig.getDownloadManager().getTasks(), LogoActivity.class);
					activity.finish();
				}
			});
			addRow("停止下载并退出", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Tasks are released before the listener runs, so the exit leaves no downloads
					// behind.
					AppConfig.getDownloadManager().release();
					listener.action();
				}
			});
		} else {
			addRow("确定退出吗？", null);
			addRow("退出", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.action();
				}
			});
		}
		// Cancel only closes the dialog: neither the listener nor the download manager is touched.
		addRow("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}

	/** The HTML5 home's exit: with downloads running, the callback hears true to keep them going (then shown in a notification), false to stop them. */
	public void show(Handler handler, final ConfirmCallback callback, boolean downloading) {
		// Unlike init, this leaves the downloads to the callback.
		body.removeAllViews();
		addRow(downloading ? "还有杂志正在下载" : "确定退出吗？", null);
		if (downloading) {
			addRow("后台继续下载", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					callback.method(true);
				}
			});
		}
		addRow(downloading ? "停止下载并退出" : "退出", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.method(false);
			}
		});
		addRow("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}
}
