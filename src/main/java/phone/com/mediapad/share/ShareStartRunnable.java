package phone.com.mediapad.share;

import phone.com.mediapad.R;

/** On the main thread: the wait dialog of a share through the share API. */
class ShareStartRunnable implements Runnable {
	private final ShareActivity activity;

	ShareStartRunnable(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Must run on the main thread because it shows a dialog.
		activity.progressDialog.setTitle(activity.getString(R.string.share_waiting));
		activity.progressDialog.show();
	}
}
