package phone.com.mediapad.act;

import android.content.Intent;

import com.belvilio.effect.bean.Magazine;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.dialog.ConfirmCallback;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.ui.NotificationUI;

/**
 * The exit dialog's answer: yes keeps the downloads going under a notification that leads back to
 * the phone app's start; no stops them (magazines downloading, status 2, become paused, 3). Either
 * way the data is saved and the reader closes.
 */
class ExitCallback implements ConfirmCallback {
	final MediaKitAct act;

	ExitCallback(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void method(boolean confirm) {
		if (confirm) {
			// The notification lists the download manager's tasks and leads to LogoActivity.
			new NotificationUI(act).notificationMethod(AppConfig.getDownloadManager().getTasks(), LogoActivity.class);
			// Committed at once so the flag is stored before the reader closes.
			AppConfig.editor.putBoolean("notification_flag", true);
			AppConfig.editor.commit();
		} else {
			// Stopping the service ends the downloads; status 2 becomes 3 so they show as paused.
			act.stopService(new Intent(act, DownloadService.class));
			if (AppConfig.magazines != null) {
				for (Magazine magazine : AppConfig.magazines) {
					if (magazine != null && magazine.downloadStatus == 2) {
						magazine.downloadStatus = 3;
					}
				}
			}
		}
		// Runs after the status change, so it sees the paused magazines.
		MediaKitAct.reloadContents(act);
		act.finish();
		// Set only after finish has been called.
		AppConfig.appExited = true;
	}
}
