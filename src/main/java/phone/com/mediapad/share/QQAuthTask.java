package phone.com.mediapad.share;

/** Off the main thread: once signed in to QQ, the share to QQ is sent from the main thread. */
class QQAuthTask implements Runnable {
	final ShareActivity activity;

	QQAuthTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// When signed out, nothing is sent and no result is reported.
		if (activity.qZoneShare.isAuthorized()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					share();
				}
			});
		}
	}

	/** Sends the share, on the main thread. */
	void share() {
		ShareActivity.shareToQQ(activity);
	}
}
