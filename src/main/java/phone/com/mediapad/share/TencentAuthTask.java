package phone.com.mediapad.share;

/** Off the main thread: signs in to Tencent Weibo first when signed out; once signed in, the share is sent from the main thread, else it fails. */
class TencentAuthTask implements Runnable {
	private final ShareActivity activity;

	TencentAuthTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Authorization is checked again after login(), so a sign-in that has not finished by its
		// return counts as a failed share.
		if (!activity.tencentShare.isAuthorized()) {
			activity.tencentShare.login();
		}
		if (!activity.tencentShare.isAuthorized()) {
			// Reports the failure through the listener, which moves to the main thread itself.
			new TencentShareListener(activity).onShareResult(false);
		} else {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.shareToTencent();
				}
			});
		}
	}
}
