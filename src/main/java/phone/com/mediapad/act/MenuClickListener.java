/*
 * One click handler for the reader's buttons in MediaKitAct, telling them apart by identity
 * against the act's view fields. Back jumps to oldPageIndex and redraws that page. The page-bar
 * buttons slide the menu and shield in or out and lock or unlock pager touch. The arrows move one
 * page, within 0 to pageCount-1.
 */
package phone.com.mediapad.act;

import android.view.View;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;

/** The reader's buttons: home asks to leave, back returns to the page read before, the page bars show and hide the menu, the arrows turn a page. */
class MenuClickListener implements View.OnClickListener {
	final MediaKitAct act;

	MenuClickListener(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		if (v == act.homeButton) {
			act.showExitDialog();
		} else if (v == act.backButton) {
			// false skips the scroll animation; refreshPage then redraws the adapter's current
			// view at the index now current.
			act.pager.setCurrentItem(act.oldPageIndex, false);
			if (act.pager.getAdapter() != null) {
				DetailPagerAdapter.refreshPage(((DetailPagerAdapter) act.pager.getAdapter()).currentView, act.pager.getCurrentItem());
			}
		} else if (v == act.pageBarOffButton1 || v == act.pageBarOffButton2) {
			act.menuLayout.startAnimation(act.slideOutAnimation);
			act.menuLayout.setVisibility(View.GONE);
			act.shieldLayout.setVisibility(View.GONE);
			// The pager takes touches again only once the menu and shield are hidden; while they
			// show, its touch stays disabled.
			act.pager.setTouchDisabled(false);
		} else if (v == act.pageBarOnButton1 || v == act.pageBarOnButton2) {
			act.menuLayout.startAnimation(act.slideInAnimation);
			act.menuLayout.setVisibility(View.VISIBLE);
			act.shieldLayout.setVisibility(View.VISIBLE);
			act.pager.setTouchDisabled(true);
		} else if (v == act.pageNextButton) {
			// Bounded by pageCount, e.g. with 12 pages the last index is 11 and next does nothing
			// there.
			if (AppConfig.currentPageIndex < act.pageCount - 1) {
				act.pager.setCurrentItem(AppConfig.currentPageIndex + 1, true);
			}
		} else if (v == act.pagePrevButton) {
			if (AppConfig.currentPageIndex > 0) {
				act.pager.setCurrentItem(AppConfig.currentPageIndex - 1, true);
			}
		}
	}
}
