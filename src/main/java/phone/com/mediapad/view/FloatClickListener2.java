package phone.com.mediapad.view;

import android.content.Context;
import android.view.View;

/** A tap on the floating button (its icon is the delete cross) takes the floating window away. */
class FloatClickListener2 implements View.OnClickListener {
	private final FloatView2 view;

	FloatClickListener2(FloatView2 view, Context context) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The layout must still be in the window manager when tapped; the whole window goes.
		view.windowManager.removeView(view.layout);
	}
}
