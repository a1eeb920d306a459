package phone.com.mediapad.act;

import phone.com.mediapad.view.PullToRefreshListView;

/** A pull on the inbox loads it again from its first page. */
class MessageRefreshListener implements PullToRefreshListView.SwipeRefreshListener {
	private final MessageAct act;

	MessageRefreshListener(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page and replaces the list.
		act.refresh();
	}
}
