package phone.com.mediapad.adapter;

/** Waits (at most 10 s) until the article is shown, then shows the ads marked pending meanwhile. */
final class PullRefreshListener extends Thread {
	private final EntryAdapter adapter;

	PullRefreshListener(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// 100 waits of 100 ms give at most 10 s; the ads show after a timeout too, but not after
		// an interrupt.
		for (int i = 0; i < 100 && !adapter.flag; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		adapter.handler.post(new Runnable() {
			@Override
			public void run() {
				EntryAdapter.showAds(adapter);
			}
		});
	}
}
