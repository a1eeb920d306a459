/*
 * Forwards every touch on the panorama to the roller's handleTouch, whose result decides whether
 * the touch counts as consumed.
 */
package com.belvilio.effectX.salmon.SalmonPanoramaViewRoller;

import android.view.MotionEvent;
import android.view.View;

/** The panorama's touches go to its gesture handling. */
class AnimationEndListener implements View.OnTouchListener {
	private final SalmonPanoramaViewRoller roller;

	AnimationEndListener(SalmonPanoramaViewRoller roller) {
		this.roller = roller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return roller.handleTouch(event);
	}
}
