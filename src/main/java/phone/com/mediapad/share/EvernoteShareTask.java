package phone.com.mediapad.share;

/** Off the main thread: saves the article's title and the edited text as a note. */
class EvernoteShareTask implements Runnable {
	private final ShareActivity activity;

	EvernoteShareTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reads the edit box on this thread; the result comes back on the main thread through
		// ShareResultListener.
		activity.evernoteShare.share(activity.content, activity.contentEdit.getText().toString(),
				new ShareResultListener(activity, activity.progressDialog));
	}
}
