package phone.com.mediapad.share;

import com.belvilio.mmutils.share.ShareHelper2;

/** Off the main thread: signs in to Sina first when signed out; once signed in, the share is sent from the main thread, else it fails. */
class SinaShareTask implements Runnable {
	private final ShareActivity activity;

	SinaShareTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Authorization is checked again after authorize(), so a sign-in that has not finished by
		// its return counts as a failed share.
		if (!ShareHelper2.isAuthorized()) {
			activity.sinaShare.authorize();
		}
		if (!ShareHelper2.isAuthorized()) {
			// Reports the failure through the listener, which moves to the main thread itself.
			new SinaShareListener(activity).onShareResult(false);
		} else {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					ShareActivity.shareToSina(activity);
				}
			});
		}
	}
}
