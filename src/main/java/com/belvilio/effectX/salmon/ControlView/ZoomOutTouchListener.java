package com.belvilio.effectX.salmon.ControlView;

/** The pinch of the action (zoom out) on the control. */
class ZoomOutTouchListener extends PinchListener {
	ZoomOutTouchListener(ControlView control, ControlAction action) {
		// false: fires when the fingers close below 80% of their starting spacing.
		super(control, action, false);
	}
}
