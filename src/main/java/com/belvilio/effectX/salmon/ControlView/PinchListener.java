package com.belvilio.effectX.salmon.ControlView;

import android.view.MotionEvent;
import android.view.View;

/** Two fingers spreading apart (zoom in) or closing (zoom out) by a fifth of their first spacing run the control's action once. */
class PinchListener implements View.OnTouchListener {
	private final ControlView control;
	private final ControlAction action;
	private final boolean zoomIn;
	private float startSpacing = -1;

	PinchListener(ControlView control, ControlAction action, boolean zoomIn) {
		this.control = control;
		this.action = action;
		this.zoomIn = zoomIn;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// The spacing is measured when the second finger goes down; -1 means no pinch is being
			// measured.
			startSpacing = ControlView.getPointerSpacing(event);
			break;
		case MotionEvent.ACTION_MOVE:
			float spacing = ControlView.getPointerSpacing(event);
			// The thresholds are 20% past the starting spacing: from 100 px, zoom in fires above
			// 120 px and zoom out below 80 px. Resetting to -1 makes each pinch fire only once.
			if (startSpacing > 0 && spacing > 0 && (zoomIn ? spacing > startSpacing * 1.2f : spacing < startSpacing * 0.8f)) {
				startSpacing = -1;
				action.run(control);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startSpacing = -1;
			break;
		}
		// Every event is consumed, so the control gets the whole gesture.
		return true;
	}
}
