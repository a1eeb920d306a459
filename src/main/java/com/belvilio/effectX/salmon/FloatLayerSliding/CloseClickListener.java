package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.view.View;

/** The close button hides the sliding layer; the cells take taps again. */
class CloseClickListener implements View.OnClickListener {
	private final FloatLayerSliding view;

	CloseClickListener(FloatLayerSliding view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.container.setVisibility(View.GONE);
		// Undoes CellClickListener: every item of viewList takes taps again.
		for (Object cell : view.viewList) {
			((View) cell).setClickable(true);
		}
	}
}
