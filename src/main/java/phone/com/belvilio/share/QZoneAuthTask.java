package phone.com.mediapad.share;

/** Off the main thread: once signed in to QQ, the share to QZone is sent from the main thread. */
class QZoneAuthTask implements Runnable {
	private final ShareActivity activity;

	QZoneAuthTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.qZoneShare.isAuthorized()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					ShareActivity.shareToQZone(activity);
				}
			});
		}
	}
}
