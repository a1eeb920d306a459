/*
 * Tap handler for the photo gallery. A confirmed single tap toggles the title bar and the
 * thumbnail list together, sliding them out to the top and bottom or back in.
 */
package com.belvilio.effectX.salmon.act;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A tap on a photo hides the title bar and the thumbnails, or brings them back. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private final PhotoViewNewAct act;

	GestureListener(PhotoViewNewAct act) {
		this.act = act;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Only the title bar's visibility is checked, because both views are always switched
		// together and its state stands for both.
		if (act.titleBar.getVisibility() == View.VISIBLE) {
			act.titleBar.startAnimation(act.slideOutToTop);
			act.thumbnailList.startAnimation(act.slideOutToBottom);
			act.titleBar.setVisibility(View.GONE);
			act.thumbnailList.setVisibility(View.GONE);
		} else {
			act.titleBar.setVisibility(View.VISIBLE);
			act.thumbnailList.setVisibility(View.VISIBLE);
			act.titleBar.startAnimation(act.slideInFromTop);
			act.thumbnailList.startAnimation(act.slideInFromBottom);
		}
		return true;
	}
}
