/*
 * Gallery page listener. On each selected page it writes a one-based counter into pageState, so
 * position 2 of 10 shows "3/10". It also moves the selected background from the last marked
 * thumbnail, kept as thumbTable's tag, to the thumbnail at that position in thumbRow.
 */
package com.belvilio.effectX.salmon.act;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilio.effect.R;

/** A new photo in the gallery: its number is shown and its thumbnail marked. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final PhotoViewNewAct act;

	PageChangeListener(PhotoViewNewAct act) {
		this.act = act;
	}

	@Override
	public void onPageSelected(int position) {
		act.pageState.setText((position + 1) + "/" + act.pageCount);
		View marked = (View) act.thumbTable.getTag();
		// For a position with no thumbnail, the old mark and tag stay as they are.
		if (position < act.thumbRow.getChildCount()) {
			if (marked != null) {
				marked.setBackgroundResource(0);
			}
			View thumbnail = act.thumbRow.getChildAt(position);
			thumbnail.setBackgroundResource(R.drawable.effect_photo_view_item_selected_bg);
			act.thumbTable.setTag(thumbnail);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
