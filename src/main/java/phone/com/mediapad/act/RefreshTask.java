package phone.com.mediapad.act;

/** Loads the comments again (in the background) and closes the pull. */
final class RefreshTask implements Runnable {
	private final DiscussAct act;

	RefreshTask(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.updateDiscussData();
		// Posted because run is off the UI thread; the pull closes only after loading ends.
		act.handler.post(new Runnable() {
			@Override
			public void run() {
				act.listView.onRefreshComplete();
			}
		});
	}
}
