package com.belvilio.effectX.salmon.act;

import android.view.MotionEvent;
import android.view.View;

/** The gallery's touches go to its tap detector and on to the pager, which turns the photos. */
class NewPagerTouchListener implements View.OnTouchListener {
	private final PhotoViewNewAct act;

	NewPagerTouchListener(PhotoViewNewAct act) {
		this.act = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		act.gestureDetector.onTouchEvent(event);
		// Returning false leaves every touch to the pager as well, so swiping still turns photos.
		return false;
	}
}
