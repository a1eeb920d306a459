package phone.com.mediapad.share;

/** Off the main thread: counts the article's share to a service (a share type) of a kind (0 article, 1 picture). */
class ShareHelperTask implements Runnable {
	private final ShareActivity activity;
	private final int service;
	private final int kind;

	ShareHelperTask(ShareActivity activity, int service, int kind) {
		this.activity = activity;
		this.service = service;
		this.kind = kind;
	}

	@Override
	public void run() {
		// The count's outcome is not shown to the user.
		activity.shareHelper.countShare(activity.linkId, service, kind);
	}
}
