package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.support.v4.view.ViewPager;

/** The pager turned to a page: it is the current one, its cell is marked (the others not), and the page control shows it. */
class ListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final FloatLayerSliding view;

	ListPageChangeListener(FloatLayerSliding view) {
		this.view = view;
	}

	@Override
	public void onPageSelected(int position) {
		view.currentIndex = position;
		// Every cell must be an MMCell. Cell i stands for page i, so only the cell at the selected
		// index is highlighted.
		for (int i = 0; i < view.config.cells.size(); i++) {
			if (i == position) {
				((MMCell) view.config.cells.get(i)).applyHighlightStyle();
			} else {
				((MMCell) view.config.cells.get(i)).applyNormalStyle();
			}
		}
		// openPhotoView runs only when a page control is set.
		if (view.config.pageControl != null) {
			view.openPhotoView();
		}
	}
}
