/*
 * ListView that ignores all touches while setTouchLocked is on, records raw touch positions and
 * times, and checks them in handleSwipe for a quick horizontal swipe. It registers itself as its
 * own scroll listener, whose callbacks do nothing.
 */
package phone.com.mediapad.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MultiEntryListView extends ListView implements AbsListView.OnScrollListener {
	private SwipeListener listener;
	private TouchListener touchListener;
	private int downX, downY;
	private int upX, upY;
	private long downTime = 0;
	private long upTime = 0;
	public boolean selecting = false;
	private boolean touchLocked = false;

	public MultiEntryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A transparent cache colour hint lets the list scroll over whatever background lies
		// behind it instead of a solid colour.
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

		setOnScrollListener(this);
	}

	private void handleSwipe(MotionEvent me) {
		// Without a listener no gesture is examined.
		if (listener == null)
			return;
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// Thresholds are under 1000 ms, vertical drift under 150 px and horizontal travel over
			// 150 px. Example: down at (100, 500) and up at (400, 560) 600 ms later passes all
			// three.
			if (upTime - downTime < 1000 && Math.abs(upY - downY) < 150) {
				if (Math.abs(upX - downX) > 150) {
					// horizontal swipe recognized; nothing is dispatched to the listener
				}
			}
			break;

		}
	}

	public final void setTouchLocked(boolean b) {
		touchLocked = b;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While locked, the event is not passed to the list or its children, and returning false
		// reports it as not handled.
		if (touchLocked)
			return false;
		// Only ACTION_DOWN passes this test, so here only the down time and position are recorded.
		if ((ev.getAction() == MotionEvent.ACTION_DOWN)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				downX = (int) ev.getRawX();
				downY = (int) ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				upX = (int) ev.getRawX();
				upY = (int) ev.getRawY();
				upTime = System.currentTimeMillis();
				break;
			}
			handleSwipe(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			downX = (int) me.getRawX();
			downY = (int) me.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) me.getRawX();
			upY = (int) me.getRawY();
			upTime = System.currentTimeMillis();
			break;
		}
		handleSwipe(me);
		return super.onTouchEvent(me);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
