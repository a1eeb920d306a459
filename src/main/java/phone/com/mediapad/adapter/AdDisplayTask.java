package phone.com.mediapad.adapter;

import android.widget.ImageView;

import java.util.ArrayList;

import phone.com.mediapad.R;

import phone.com.mediapad.model.AdInfo;

/** Marks the top or bottom ad to be shown (or not) with the ad list, tags its view with its picture (the list's first ad on top, its last below), and shows what is pending. */
final class AdDisplayTask implements Runnable {
	private final EntryAdapter adapter;
	private final ArrayList list;
	private final ImageView view;
	private final boolean isTop;
	private final boolean show;

	AdDisplayTask(EntryAdapter adapter, ArrayList list, ImageView view, boolean isTop, boolean show) {
		this.adapter = adapter;
		this.list = list;
		this.view = view;
		this.isTop = isTop;
		this.show = show;
	}

	@Override
	public void run() {
		// The adapter's ad list is replaced by the list this task was made with.
		adapter.items = list;
		// The keyed tag holds the show flag; the plain tag below holds the picture URL.
		view.setTag(isTop ? R.id.entry_top_ad : R.id.entry_bottom_ad, show);
		// list.get runs only when show is true, so an empty list is fine when show is false.
		view.setTag(show ? ((AdInfo) list.get(isTop ? 0 : list.size() - 1)).image : null);
		if (isTop) {
			EntryAdapter.setTopAdPending(adapter);
		} else {
			EntryAdapter.setBottomAdPending(adapter);
		}
		EntryAdapter.showAds(adapter);
	}
}
