/*
 * Pages DiscussAct's comment list without end. When the last row comes into view, a new thread
 * fetches and parses the next page, then posts to the act's handler, which appends the items,
 * advances nextPage and settles whether more pages remain. The loading flag keeps one fetch
 * running at a time.
 */
package phone.com.mediapad.act;

import android.widget.AbsListView;

import com.belvilio.mmutils.UrlUtils;

import phone.com.mediapad.helper.DiscussParser;
import phone.com.mediapad.model.DiscussList;

/** At the end of the comments, loads the next page (10 a page) until a page comes back short. */
final class ListScrollListener implements AbsListView.OnScrollListener {
	private final DiscussAct act;
	private boolean loading;

	ListScrollListener(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Returns early while a fetch runs, without an adapter, after the last page, on an empty
		// list, or before the last row shows, e.g. first 5 + visible 5 < total 12.
		if (loading || act.adapter == null || act.adapter.isNoMoreData() || total == 0 || first + visible < total) {
			return;
		}
		loading = true;
		// Swaps the first-page URL's pagenum for nextPage, e.g. nextPage 3 gives "&pagenum=3&".
		final String url = act.commentUrl.replace("&pagenum=1&", "&pagenum=" + act.nextPage + "&");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DiscussList page = DiscussParser.parse(UrlUtils.get(url), act.nextPage);
				act.handler.post(new Runnable() {
					@Override
					public void run() {
						if (page.status == 1) {
							act.nextPage++;
							act.adapter.addItems(page.items);
						}
						// Checked even when status isn't 1, so any page under 10 items ends
						// paging; loading is cleared only here, on the handler's thread.
						act.adapter.setNoMoreData(page.items.size() < 10);
						loading = false;
					}
				});
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
