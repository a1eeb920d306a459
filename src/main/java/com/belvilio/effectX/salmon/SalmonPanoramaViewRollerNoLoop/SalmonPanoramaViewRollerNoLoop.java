/*
 * Swaps the inherited touch handling for a second GestureDetector whose RollGestureListener is
 * built with this view and false. handleTouch passes each event to it and returns its result.
 */
package com.belvilio.effectX.salmon.SalmonPanoramaViewRollerNoLoop;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belvilio.effectX.salmon.SalmonPanoramaViewRoller.RollGestureListener;
import com.belvilio.effectX.salmon.SalmonPanoramaViewRoller.SalmonPanoramaViewRoller;

public class SalmonPanoramaViewRollerNoLoop extends SalmonPanoramaViewRoller {
	private GestureDetector gestureDetector2;

	public SalmonPanoramaViewRollerNoLoop(Context context) {
		super(context);
		gestureDetector2 = new GestureDetector(context, new RollGestureListener(this, false));
	}
	
	@Override
	protected final boolean handleTouch(MotionEvent event) {
		return gestureDetector2.onTouchEvent(event);
	}
	
}
