package phone.com.mediapad.share;

import com.belvilio.mmutils.share.ShareHelper2;

/** Off the main thread: once signed in to Sina, the share is sent from the main thread. */
class SinaShareTask implements Runnable {
	private final ShareActivity activity;

	SinaShareTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ShareHelper2.isAuthorized()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					ShareActivity.shareToSina(activity);
				}
			});
		}
	}
}
