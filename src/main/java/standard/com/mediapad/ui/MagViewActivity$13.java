/*
 * Album listener for the thumb strip. Opening or closing an album sends a debug message, and
 * opening also hides the album's progress after 500 ms. A thumb click jumps the pager straight to
 * the clicked page.
 */
package standard.com.mediapad.ui;

import android.view.View;

import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.view.AlbumListener;

class MagViewActivity$13 implements AlbumListener {

	final MagViewActivity activity;

	MagViewActivity$13(MagViewActivity activity) {
		this.activity = activity;
	}

	public void AlbumClosed(int i, View view) {
		activity.showMessage("AlbumClosed");
	}

	public void AlbumOpened(int i, View view) {
		activity.showMessage("AlbumOpened");
		activity.handler.postDelayed(new MagViewActivity$13$1(this, view), 500L);
	}

	public void ThumbItemClicked(int i, int j, View view) {
		activity.showMessage((new StringBuilder()).append("onClick:").append(j).toString());
		// Clicking the page that AppConfig marks as current does nothing; otherwise the pager
		// jumps without animation and the page is shown. The index i is not read.
		if (AppConfig.currentPageIndex != j) {
			activity.isFromClick = true;
			activity.viewPager.setCurrentItem(j, false);
			activity.changePageIndex = activity.viewPager.getCurrentItem();
			if (activity.viewPager != null && activity.pagerAdapter != null) {
				DetailPagerAdapter pageradapter = activity.pagerAdapter;
				DetailPagerAdapter.showPage(activity.pagerAdapter.pageViews,
						activity.viewPager.getCurrentItem());
			}
		}
	}
}
