package phone.com.mediapad.adapter;

import android.view.View;

/** Slides the top ad out when its time is over. */
final class TopAdHideTask implements Runnable {
	private final EntryAdapter adapter;

	TopAdHideTask(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.holder.topAd.startAnimation(adapter.slideOutTop);
		// GONE is set at once, so onScroll's visible check stops further calls.
		adapter.holder.topAd.setVisibility(View.GONE);
	}
}
