package phone.com.mediapad.act;

import phone.com.mediapad.view.pull.LoadingCallback;

/** The footer has been pulled fully open: show the next article, sliding in from the bottom. */
final class NextPageLoader implements LoadingCallback {
	private final EntryActivity activity;

	NextPageLoader(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFullyOpened() {
		// currentIndex + 1 is passed as is; any bounds are for showArticle to keep.
		activity.showArticle(activity.currentIndex + 1);
		activity.pullToRefreshList.startAnimation(activity.slideInFromBottom);
	}
}
