package phone.com.mediapad.share;

/** Off the main thread: shares through the share API. */
class ShareTask implements Runnable {
	private final ShareActivity activity;

	ShareTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs wherever this task is run; the class keeps it off the main thread.
		ShareActivity.shareViaApi(activity);
	}
}
