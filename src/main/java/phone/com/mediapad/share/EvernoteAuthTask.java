package phone.com.mediapad.share;

/** Off the main thread: once signed in to Evernote, the note is saved. */
class EvernoteAuthTask implements Runnable {
	private final ShareActivity activity;

	EvernoteAuthTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// When not logged in, nothing happens: no toast and no result callback.
		if (activity.evernoteShare.isLoggedIn()) {
			// The save goes through the screen's handler, so it runs on that handler's thread.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					ShareActivity.shareToEvernote(activity);
				}
			});
		}
	}
}
