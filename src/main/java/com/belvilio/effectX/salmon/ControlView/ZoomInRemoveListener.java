package com.belvilio.effectX.salmon.ControlView;

/** The pinch of the action (zoom in) on the control. */
class ZoomInRemoveListener extends PinchListener {
	ZoomInRemoveListener(ControlView control, ControlAction action) {
		// true: fires when the fingers spread past 120% of their starting spacing.
		super(control, action, true);
	}
}
