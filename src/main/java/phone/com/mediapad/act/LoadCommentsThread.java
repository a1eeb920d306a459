package phone.com.mediapad.act;

/** Loads the article's first page of comments when the screen opens. */
final class LoadCommentsThread extends Thread {
	private final DiscussAct act;

	LoadCommentsThread(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// A blocking load, so it runs on this thread and not the UI thread.
		act.updateDiscussData();
	}
}
