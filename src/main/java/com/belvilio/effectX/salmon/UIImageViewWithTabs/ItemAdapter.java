/*
 * Click listener for one tab of a UIImageViewWithTabs. A click loads that tab's FadeItem picture
 * into the shared tab layout, then highlights this tab's SalmonButton and sets every other button
 * back to its normal style.
 */
package com.belvilio.effectX.salmon.UIImageViewWithTabs;

import android.view.View;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;

/** A tab's button: the tab's picture is shown and its button marked (the others not). */
class ItemAdapter implements View.OnClickListener {
	private final UIImageViewWithTabs view;
	private final int index;

	ItemAdapter(UIImageViewWithTabs view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		view.loadImage(view.tabLayout, ((FadeItem) view.tabViews.get(index)).image);
		// All buttons are restyled on each click, including a click on the tab that is already
		// shown.
		for (int i = 0; i < view.tabButtons.size(); i++) {
			if (i == index) {
				((SalmonButton) view.tabButtons.get(i)).applyHighlightStyle();
			} else {
				((SalmonButton) view.tabButtons.get(i)).applyNormalStyle();
			}
		}
	}
}
