package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.view.View;

/** A tap on a cell opens the sliding layer at the cell's page; the cells wait until it closes. */
class CellClickListener implements View.OnClickListener {
	private final FloatLayerSliding view;
	private final int index;

	CellClickListener(FloatLayerSliding view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// false: jumps straight to the cell's page, without a slide.
		view.viewPager.setCurrentItem(index, false);
		view.currentIndex = index;
		view.container.setVisibility(View.VISIBLE);
		// Cells take no taps while the layer is open, and CloseClickListener turns taps back on.
		// Every viewList item must be a View.
		for (Object cell : view.viewList) {
			((View) cell).setClickable(false);
		}
	}
}
