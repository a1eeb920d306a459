package phone.com.mediapad.share;

/** Off the main thread: once signed in to Tencent Weibo, the share is sent from the main thread. */
class TencentAuthTask implements Runnable {
	private final ShareActivity activity;

	TencentAuthTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.tencentShare.isAuthorized()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.shareToTencent();
				}
			});
		}
	}
}
