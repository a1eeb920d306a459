package phone.com.mediapad.act;

import phone.com.mediapad.view.pull.PullToRefreshListView;

/** A pull that did not switch the article shows it again. */
final class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final EntryActivity activity;

	RefreshListener(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Only closes the pull; switching articles is left to the loaders.
		activity.pullToRefreshList.onRefreshComplete();
	}
}
