package com.belvilio.effectX.salmon.ControlView;

/** The pinch of the action (zoom in) on the control. */
class ZoomInTouchListener extends PinchListener {
	ZoomInTouchListener(ControlView control, ControlAction action) {
		// true: fires when the fingers spread past 120% of their starting spacing.
		super(control, action, true);
	}
}
