package com.belvilio.effectX.salmon.SalmonFishView;

import com.belvilio.effectX.salmon.UIScrollView.ScrollListener;

/**
 * The scrolled distance picks the cell (one cell's length each, along the cells' axis): it is
 * marked, the others not, and the slider shows its page.
 */
class FishScrollListener implements ScrollListener {
	private final SalmonFishView view;

	FishScrollListener(SalmonFishView view) {
		this.view = view;
	}

	@Override
	public void onScrollChanged(int x, int y) {
		SalmonFishCell first = (SalmonFishCell) view.cells.get(0);
		// A vertical view steps by cell width along x, otherwise by cell height along y. The
		// minimum of 1 avoids dividing by zero.
		int length = Math.max(1, view.vertical ? first.getLayoutParams().width : first.getLayoutParams().height);
		// The index is clamped to the cells. For example, a length of 200 and an offset of 450
		// give cell 2.
		int index = Math.max(0, Math.min(view.cells.size() - 1, (view.vertical ? x : y) / length));
		for (int i = 0; i < view.cells.size(); i++) {
			((SalmonFishCell) view.cells.get(i)).setSelected(i == index);
		}
		if (index < view.sliderView.pages.size()) {
			view.sliderView.showPage(index);
		}
	}
}
