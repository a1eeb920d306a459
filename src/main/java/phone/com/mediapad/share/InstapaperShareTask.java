package phone.com.mediapad.share;

import com.belvilio.mmutils.SyncLocks;
import com.share.sdk.ShareServices;

/** Off the main thread: saves the article's address with the edited text to the stored Instapaper account. */
class InstapaperShareTask implements Runnable {
	private final ShareActivity activity;

	InstapaperShareTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stored by LoginClickListener; when absent, the "" defaults are sent as they are.
		String username = SyncLocks.preferences.getString("instapaper_username", "");
		String password = SyncLocks.preferences.getString("instapaper_password", "");
		// The post runs on this thread, and its boolean result decides the toast and whether the
		// screen closes.
		new ShareResultListener(activity, activity.progressDialog).onShareResult(ShareServices.post("instapaper",
				username, password, activity.url, activity.contentEdit.getText().toString()));
	}
}
