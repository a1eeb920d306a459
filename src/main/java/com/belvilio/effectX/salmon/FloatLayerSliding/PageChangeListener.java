package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.support.v4.view.ViewPager;

/** The pager turned to a page: it is the current one, and the page control shows it. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final FloatLayerSliding view;

	PageChangeListener(FloatLayerSliding view) {
		this.view = view;
	}

	@Override
	public void onPageSelected(int position) {
		// Unlike ListPageChangeListener, no cells are marked; only the index and the page control
		// follow the pager.
		view.currentIndex = position;

		if (view.config.pageControl != null) {
			view.openPhotoView();
		}
	}
}
