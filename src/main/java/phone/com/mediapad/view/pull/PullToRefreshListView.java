/*
 * Stacks a header, the list and a footer vertically. The header and footer start at zero height,
 * and the list takes the rest with weight 1. onInterceptTouchEvent takes over the gesture once a
 * drag passes 10 px down at the top or up at the end, and records the dragged layout in the shared
 * field pulling. onTouchEvent then sizes that layout to half the drag, capped at pullHeight, and
 * updates its pullProgress. On release, the refresh listener must call onRefreshComplete to close
 * the layouts again.
 */
package phone.com.mediapad.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A MultiEntryListView between a header and a footer LoadingLayout. Pulling down at the top of the list
 * (or up at its end) opens the header (footer); opened fully, the layout tells its load listener. On release
 * the layout closes and the refresh listener is told.
 */
public class PullToRefreshListView extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final MultiEntryListView list;
	private final int pullHeight;
	private OnRefreshListener refreshListener;
	private float downY;
	private LoadingLayout pulling;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 80 dp in pixels, so a density of 2 gives 160.
		pullHeight = (int) (80 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, 1, "下拉查看上一篇", "松开查看上一篇", "载入中...");
		footer = new LoadingLayout(context, 2, "上拉查看下一篇", "松开查看下一篇", "载入中...");
		list = new MultiEntryListView(context, null);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public MultiEntryListView getRefreshableView() {
		return list;
	}

	public LoadingLayout getHeaderLayout() {
		return header;
	}

	public LoadingLayout getFooterLayout() {
		return footer;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setNightStyle(boolean night) {
		header.setNightStyle(night);
		footer.setNightStyle(night);
	}

	/** Closes an open header or footer. */
	public void onRefreshComplete() {
		show(header, 0);
		show(footer, 0);
		pulling = null;
	}

	private boolean atTop() {
		// An empty list counts as at the top. Otherwise the first row must be at position 0 and
		// not scrolled above the edge.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	private boolean atEnd() {
		int last = list.getChildCount() - 1;
		// An empty list counts as at the end. Otherwise the last row must be visible with its
		// bottom inside the list's height.
		return last < 0 || (list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildAt(last).getBottom() <= list.getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Cleared on every new gesture, so a previous pull does not carry over.
			pulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// The 10 px margin leaves taps and small moves to the list.
			if (dy > 10 && atTop()) {
				pulling = header;
			} else if (dy < -10 && atEnd()) {
				pulling = footer;
			}
		}
		// Once this returns true, the rest of the gesture goes to onTouchEvent.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			// When no pull is under way, only ACTION_DOWN is claimed.
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// For example, with pullHeight 160 a drag of 200 gives distance 100 and progress 1 -
			// 100/160 = 0.375. A drag of 320 or more gives 160, progress 0 and the ready state.
			int distance = (int) Math.min(pullHeight, Math.abs(ev.getY() - downY) / 2);
			show(pulling, distance);
			pulling.pullProgress = 1 - (float) distance / pullHeight;
			if (pulling.pullProgress <= 0) {
				pulling.showReadyState();
			}
			pulling.updateProgress();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Progress goes back to 1, but the layout keeps its height until onRefreshComplete.
			pulling.pullProgress = 1;
			pulling.updateProgress();
			if (refreshListener != null) {
				refreshListener.onRefresh();
			} else {
				// With no listener, the layouts close at once.
				onRefreshComplete();
			}
			break;
		}
		return true;
	}

	private void show(View view, int height) {
		// These are the LinearLayout params set in the constructor, so the cast holds for the
		// header and the footer.
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
