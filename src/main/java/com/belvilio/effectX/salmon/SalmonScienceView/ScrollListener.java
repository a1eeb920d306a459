package com.belvilio.effectX.salmon.SalmonScienceView;

/** The scroll view's position picks the page shown: the page whose range holds it slides in. */
class ScrollListener implements com.belvilio.effectX.salmon.UIScrollView.ScrollListener {
	private final SalmonScienceView view;
	private int lastY;

	ScrollListener(SalmonScienceView view) {
		this.view = view;
	}

	@Override
	public void onScrollChanged(int x, int y) {
		// Repeated reports of the same y are skipped. The direction compares with the last y that
		// moved the view.
		if (y != lastY) {
			SalmonScienceView.moveToPosition(view, y, y > lastY);
			lastY = y;
		}
	}
}
