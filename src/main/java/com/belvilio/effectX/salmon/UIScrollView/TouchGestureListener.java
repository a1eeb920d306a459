package com.belvilio.effectX.salmon.UIScrollView;

import android.view.GestureDetector;

/** The scroll view's gesture detector listens for nothing of its own: taps and flings are read from the raw touches. */
class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * The view is not kept, and no callback is overridden.
	 */
	TouchGestureListener(SalmonScrollView view) {
	}
}
