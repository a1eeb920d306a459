package phone.com.mediapad.act;

import android.view.View;

import android.support.v4.view.ViewPager;

import com.belvilio.effect.bean.Content;

import phone.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.view.CustomThumbListView;

/**
 * Keeps the title, the thumbnail strip (the album of the page highlighted, the arrow on its thumb)
 * and the page effects in step with the pager; when a scroll settles the page shown is started and
 * saved as the last page read.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MediaKitAct act;

	PageChangeListener(MediaKitAct act) {
		this.act = act;
	}

	/** "title(NN/total)": the page's title, its number from 1 in two digits and the page count. */
	static void showTitle(MediaKitAct act, int position) {
		int number = position + 1;
		// E.g. position 4 of 12 pages gives "Title(05/12)"; numbers from 100 keep all their
		// digits.
		act.pageTitle.setText(((Content) act.contents.get(position)).getTitle() + "(" + (number < 10 ? "0" + number : "" + number) + "/" + act.contents.size() + ")");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		act.scrollState = state;
		// Only a settled scroll starts the page and saves it, so pages passed during a swipe are
		// neither started nor saved.
		if (state == ViewPager.SCROLL_STATE_IDLE && act.pager.getAdapter() != null) {
			DetailPagerAdapter.showPage(((DetailPagerAdapter) act.pager.getAdapter()).pageViews, act.pager.getCurrentItem());
			AppUtils.updateLastReadPage(act.magazine, act.pager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Before the contents are loaded, nothing is shown or moved.
		if (act.contents == null) {
			return;
		}
		showTitle(act, position);
		// The page left becomes oldPageIndex, the back button's target.
		act.oldPageIndex = act.currentIndex;
		act.currentIndex = position;
		// Read before currentPageIndex changes, so the old page's album and arrow get cleared.
		int oldAlbum = (Integer) AppConfig.thumbAlbumIndexes.get(AppConfig.currentPageIndex);
		((View) AppConfig.thumbViews.get(AppConfig.currentPageIndex)).findViewById(R.id.thumbArrowView).setVisibility(View.INVISIBLE);
		int album = (Integer) AppConfig.thumbAlbumIndexes.get(position);
		AppConfig.currentPageIndex = position;
		((CustomThumbListView) act.thumbLayout.getChildAt(oldAlbum)).setHighlighted(false);
		((CustomThumbListView) act.thumbLayout.getChildAt(album)).setHighlighted(true);
		((View) AppConfig.thumbViews.get(position)).findViewById(R.id.thumbArrowView).setVisibility(View.VISIBLE);
		// Moving to another album opens it; within the same album the strip stays as it is.
		if (oldAlbum != album) {
			((CustomThumbListView) act.thumbLayout.getChildAt(album)).openAlbum(false);
		}
		MediaKitAct.runAnimationModal(position);
	}
}
