package phone.com.mediapad.view;

import android.view.MotionEvent;
import android.view.View;

/** Drags the floating window: the button's centre follows the finger. The touch is not consumed, so a tap still clicks. */
class FloatTouchListener2 implements View.OnTouchListener {
	private final FloatView2 view;

	FloatTouchListener2(FloatView2 view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw screen coordinates are used because the window itself moves; view coordinates would
		// shift with it.
		view.touchX = event.getRawX();
		view.touchY = event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			FloatView2.updateViewPosition(view);
		}
		// false lets the touch go on to the click listener, so a tap still removes the window.
		return false;
	}
}
