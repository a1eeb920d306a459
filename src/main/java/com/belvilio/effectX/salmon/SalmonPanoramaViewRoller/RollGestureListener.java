package com.belvilio.effectX.salmon.SalmonPanoramaViewRoller;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A drag over the panorama turns it: round and round (loop), or up to its first and last frame. */
public class RollGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final SalmonPanoramaViewRoller roller;
	private final boolean loop;

	public RollGestureListener(SalmonPanoramaViewRoller roller, boolean loop) {
		this.roller = roller;
		this.loop = loop;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down lets the detector report the scrolls that follow.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX is old x minus new x, so a finger moving left raises scrollX. loop decides
		// what happens at the ends.
		roller.rollTo(roller.scrollX + Math.round(distanceX), loop);
		return true;
	}
}
