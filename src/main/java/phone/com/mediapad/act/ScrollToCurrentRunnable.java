package phone.com.mediapad.act;

/** Puts the list at the start of the article just shown and ends the page switch (touches are taken again). */
final class ScrollToCurrentRunnable implements Runnable {
	private final EntryActivity activity;

	ScrollToCurrentRunnable(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.entryListView.setSelection(0);
		// isAnimating is cleared only if the pull list has no animation or it has ended.
		if (activity.pullToRefreshList.getAnimation() == null || activity.pullToRefreshList.getAnimation().hasEnded()) {
			activity.isAnimating = false;
		}
	}
}
