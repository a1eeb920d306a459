package phone.com.mediapad.adapter;

/** Brings the list back to the top of the article once its PDF pages are laid out. */
final class ListScrollListener implements Runnable {
	private final EntryAdapter adapter;

	ListScrollListener(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Both offsets zero: the top-left corner of the container.
		adapter.holder.container.scrollTo(0, 0);
	}
}
