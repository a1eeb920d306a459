package phone.com.mediapad.act;

import phone.com.mediapad.view.pull.LoadingCallback;

/** The header has been pulled fully open: show the article before, sliding in from the top. */
final class PreviousPageLoader implements LoadingCallback {
	private final EntryActivity activity;

	PreviousPageLoader(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFullyOpened() {
		// currentIndex - 1 is passed as is; any bounds are for showArticle to keep.
		activity.showArticle(activity.currentIndex - 1);
		activity.pullToRefreshList.startAnimation(activity.slideInFromTop);
	}
}
