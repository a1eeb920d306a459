package com.belvilio.effectX;

import android.view.View;

/** Told by the engine when a page has no view to show (no layout, or one that cannot be built). */
public interface ViewCallback {
	/**
	 * container is the one given to buildPage, left unchanged; the host decides what to show in
	 * it.
	 */
	void currentViewIsNull(View container);
}
