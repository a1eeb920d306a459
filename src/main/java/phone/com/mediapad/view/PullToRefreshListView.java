package phone.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilio.mmutils.DipConverter;

/**
 * A list that refreshes when pulled down from its top: a header grows with the pull ("Pull to refresh",
 * "Release to refresh"); released far enough it shows "Refreshing…" and tells the listener, until
 * onRefreshComplete. Item positions count the header (use getItemAtPosition).
 */
public class PullToRefreshListView extends ListView {
	/**
	 * The header's full height in pixels; the halved pull must reach it to refresh.
	 */
	private final int headerHeight = DipConverter.dipToPx(48);
	private TextView header;
	private SwipeRefreshListener refreshListener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the pull header; call once before the adapter is set. */
	public void prepare() {
		header = new TextView(getContext());
		header.setGravity(Gravity.CENTER);
		header.setTextColor(0xFF616161);
		// The header is not selectable, carries no data and takes position 0.
		addHeaderView(header, null, false);
		setHeaderHeight(0);
	}

	/** prepare() under the name the comment screen uses. */
	public void setup() {
		prepare();
	}

	/** prepare() under the name the detail screen uses. */
	public void initRefresh() {
		prepare();
	}

	public void setOnRefreshListener(SwipeRefreshListener listener) {
		refreshListener = listener;
	}

	public void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header as refreshing and tells the listener (as a pull released far enough does). */
	public void refresh() {
		// refreshing is set before the listener runs, so a listener that calls onRefreshComplete
		// at once ends it.
		refreshing = true;
		header.setText("Refreshing…");
		setHeaderHeight(headerHeight);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/** The refresh is done: the header goes. */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, or before prepare(), touches go straight to the list.
		if (header != null && !refreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is followed only if the first row is shown when the finger goes down; -1
				// means no pull.
				downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && event.getY() > downY) {
					// The header grows at half the finger's travel: a 120 px drag gives 60 px.
					int pull = (int) (event.getY() - downY) / 2;
					header.setText(pull >= headerHeight ? "Release to refresh" : "Pull to refresh");
					setHeaderHeight(pull);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The same threshold as the "Release to refresh" text, so the label matches what
				// release does.
				if (downY >= 0 && (event.getY() - downY) / 2 >= headerHeight) {
					refresh();
				} else {
					setHeaderHeight(0);
				}
				downY = -1;
				break;
			default:
				break;
			}
		}
		// The event always reaches the ListView, so scrolling and clicks go on during a pull.
		return super.onTouchEvent(event);
	}

	private void setHeaderHeight(int height) {
		// The height is never below 1 px, so a closed header still takes a one-pixel row.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(height, 1)));
	}

	/** Hears a refresh asked by a pull. */
	public interface SwipeRefreshListener {
		void onRefresh();
	}
}
