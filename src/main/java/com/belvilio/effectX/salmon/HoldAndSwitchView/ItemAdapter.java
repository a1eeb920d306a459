package com.belvilio.effectX.salmon.HoldAndSwitchView;

import android.view.MotionEvent;
import android.view.View;

/** Holding the hotspot plays the switch (then the held frames); letting go goes back to the first frames. */
class ItemAdapter implements View.OnTouchListener {
	private final HoldAndSwitchView view;

	ItemAdapter(HoldAndSwitchView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no stage lists, the touch is not consumed and stays with other listeners.
		if (view.stageLists == null) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Down picks list 1, up or cancel picks list 0; either way it plays from frame 0.
			view.stage = action == MotionEvent.ACTION_DOWN ? 1 : 0;
			view.index = 0;
			view.currentList = (java.util.ArrayList) view.stageLists.get(view.stage);
		}
		return true;
	}
}
