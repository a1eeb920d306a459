package phone.com.mediapad.act;

import android.widget.AbsListView;

/** Reaching the inbox's last row loads the next page, while the pages so far were full. */
class MessageScrollListener implements AbsListView.OnScrollListener {
	private final MessageAct act;

	MessageScrollListener(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads only while every page so far was full, e.g. page 2 of size 20 needs at least 40
		// messages; an empty layout never loads.
		if (act.messageList != null && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& act.messageList.size() >= act.page * act.pageSize) {
			act.loadMore();
		}
	}
}
