package phone.com.mediapad.act;

import android.widget.AbsListView;

/** The minute at the list's centre becomes the chosen one (title and result); when the list stops, that row is set exactly at the centre. */
class TimeListScrollListener implements AbsListView.OnScrollListener {
	private final TimeChoosingAct act;

	TimeListScrollListener(TimeChoosingAct act) {
		this.act = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Snaps only when scrolling has stopped on a valid minute row.
		if (scrollState == SCROLL_STATE_IDLE && pick(view)) {
			new TimeListDelayedRunnable(act, act.minuteText).run();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		pick(view);
	}

	private boolean pick(AbsListView view) {
		// The row under the list's centre point; subtracting the headers gives the minute index.
		int position = view.pointToPosition(view.getWidth() / 2, view.getHeight() / 2) - act.timeList.getHeaderViewsCount();
		// -1 from pointToPosition (no row there), a header or a footer changes nothing.
		if (position < 0 || position >= act.timeAdapter.getCount()) {
			return false;
		}
		// Same minute: nothing is updated, but true is still returned so the row gets snapped.
		if (act.timeAdapter.getItem(position).equals(act.minuteText)) {
			return true;
		}
		act.minuteIndex = position;
		act.minuteText = act.timeAdapter.getItem(position);
		act.resultIntent.putExtra("time_minute", act.minuteText);
		if (act.titleBar != null) {
			act.titleBar.setTitle(act.hourText + ":" + act.minuteText);
		}
		return true;
	}
}
