package phone.com.mediapad.act;

import phone.com.mediapad.view.PullToRefreshListView;

/** A pull on the comments loads them again. */
final class PullRefreshListener implements PullToRefreshListView.SwipeRefreshListener {
	private final DiscussAct act;

	PullRefreshListener(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void onRefresh() {
		// Reloading and ending the pull are left to refreshData.
		act.refreshData();
	}
}
