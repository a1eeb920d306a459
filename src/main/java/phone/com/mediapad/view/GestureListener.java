/*
 * Turns a single tap on CircleGroupView into a chosen hour. The chosen circle is recoloured and
 * every other circle from index 1 on turns grey.
 */
package phone.com.mediapad.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** CircleGroupView's taps: a tapped hour circle is marked and reported to the view's listener with its hour. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private final CircleGroupView view;

	GestureListener(CircleGroupView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event lets the GestureDetector follow the gesture up to onSingleTapUp.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Item 0 is skipped and the reported position is i - 1, so a tap on items[3] reports 2.
		// Only an enabled, selectable circle counts, and the first hit wins.
		for (int i = 1; i < view.itemCount; i++) {
			CircleItem item = view.items.get(i);
			if (item.selectable && item.enabled && item.contains(e.getX(), e.getY())) {
				for (int j = 1; j < view.itemCount; j++) {
					view.items.get(j).setColor(j == i ? view.selectedColor : view.grayColor);
				}
				view.invalidate();
				if (view.listener != null) {
					view.listener.onItemClick(i - 1);
				}
				return true;
			}
		}
		return false;
	}
}
