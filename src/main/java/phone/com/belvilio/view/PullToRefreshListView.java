package phone.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A list that is refreshed by pulling its top down (more than 80 dp) and letting go. */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Gets the list ready: no dividers' fading edge, a plain cache colour. */
	public void setup() {
		setFadingEdgeLength(0);
		setCacheColorHint(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** The refresh is over. */
	public void onRefreshComplete() {
		downY = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0
				&& ev.getY() - downY > 80 * getResources().getDisplayMetrics().density && refreshListener != null) {
			downY = -1;
			refreshListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
