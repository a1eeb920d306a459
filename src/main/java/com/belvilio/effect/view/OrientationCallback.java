package com.belvilio.effect.view;

import com.belvilio.effect.sensor.OrientationListener;

/** The device turned: the preview turns with it. */
class OrientationCallback implements OrientationListener.Callback {
	private final CameraPreview preview;

	OrientationCallback(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onOrientationChanged(int quarterTurns) {
		// Passed on unchanged, as 0 to 3 quarter turns.
		preview.setRotation(quarterTurns);
	}
}
