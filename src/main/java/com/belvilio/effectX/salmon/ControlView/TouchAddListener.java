package com.belvilio.effectX.salmon.ControlView;

import android.view.View;

/** A tap on the control runs its action. */
class TouchAddListener implements View.OnClickListener {
	private final ControlView control;
	private final ControlAction action;

	TouchAddListener(ControlView control, ControlAction action) {
		this.control = control;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// The action's selector, not this class, decides whether the view is added or removed.
		action.run(control);
	}
}
