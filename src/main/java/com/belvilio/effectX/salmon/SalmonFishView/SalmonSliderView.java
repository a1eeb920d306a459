/*
 * Holds a list of page views, one visible at a time. currentIndex tracks the visible page, and
 * showPage switches to another.
 */
package com.belvilio.effectX.salmon.SalmonFishView;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class SalmonSliderView extends UIView {

	public ArrayList pages;

	private int currentIndex;
	private AlphaAnimation animation;

	public SalmonSliderView(Context context) {
		super(context);
	}

	@Override
	public final void onReset() {
		if (pages == null || pages.isEmpty()) {
			return;
		}

		if (getChildCount() > 0) {
			removeAllViews();
		}

		// Keeps the layout params as they were at reset.
		initialLayoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();

		for (int i = 0; i < pages.size(); i++) {
			addView((View) pages.get(i));
			// Only page 0 starts visible, matching currentIndex's default of 0.
			if (i != 0) {
				((UIView) pages.get(i)).setVisibility(View.GONE);
			}
		}
	}

	AbsoluteLayout.LayoutParams initialLayoutParams;

	public final void showPage(int index) {
		// Showing the current index again does nothing. Otherwise the old page is stopped, plays
		// the fade from setAnimation if one is set, and is hidden before the new page is shown and
		// started.
		if (index != currentIndex) {
			((UIView) pages.get(currentIndex)).stopAnimation();
			if (animation != null) {
				((UIView) pages.get(currentIndex)).startAnimation(animation);
			}
			((UIView) pages.get(currentIndex)).setVisibility(View.GONE);
			((UIView) pages.get(index)).setVisibility(View.VISIBLE);
			((UIView) pages.get(index)).startAnimation2();
			currentIndex = index;
		}
	}

	public final int openPhotoView() {
		return currentIndex;
	}

	public final void setAnimation(AlphaAnimation aa) {
		animation = aa;
	}
}
