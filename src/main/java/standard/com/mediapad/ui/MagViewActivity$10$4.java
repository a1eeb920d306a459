/*
 * Shows the first page among the adapter's page views; queued 50 ms after pager setup when the
 * start page is not above 0.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.adapter.DetailPagerAdapter;

class MagViewActivity$10$4 implements Runnable {

	final MagViewActivity$10 outer;

	MagViewActivity$10$4(MagViewActivity$10 outer) {
		this.outer = outer;
	}

	public void run() {
		DetailPagerAdapter pageradapter = outer.activity.pagerAdapter;
		DetailPagerAdapter.showPage(outer.activity.pagerAdapter.pageViews, 0);
	}
}
