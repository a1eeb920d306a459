package com.belvilio.effect.weibo_300;


/** Sends the note to Evernote off the main thread. */
class EvernoteShareRunnable implements Runnable {
	private final ShareActivity_300 activity;

	EvernoteShareRunnable(ShareActivity_300 activity) {
		this.activity = activity;
	}

	/**
	 * evernoteShare must be set before this runs; the share runs on the calling thread.
	 */
	@Override
	public void run() {
		((ShareHandler) activity.uiHandler).post(activity.evernoteShare.share(activity.content, activity.imageUrl));
	}
}
