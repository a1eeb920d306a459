/*
 * Click listener for one tab of a UITabSwitchView. A click on an unselected tab stores its index
 * as selectedIndex and highlights its button while resetting the others. It then tells every
 * UIContentSwitchView in tabContents to show the page with that same index.
 */
package com.belvilio.effectX.salmon.UITabSwitchView;

import android.view.View;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

/** A tab's button: it is marked (the others not) and every content turns to its page. */
class ButtonStyle implements View.OnClickListener {
	private final UITabSwitchView view;
	private final int index;

	ButtonStyle(UITabSwitchView view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// A click on the tab that is already selected returns at once, so no content is told to
		// show its page again.
		if (index == view.selectedIndex) {
			return;
		}
		view.selectedIndex = index;
		for (int i = 0; i < view.tabButtons.size(); i++) {
			if (i == index) {
				((SalmonButton) view.tabButtons.get(i)).applyHighlightStyle();
			} else {
				((SalmonButton) view.tabButtons.get(i)).applyNormalStyle();
			}
		}
		if (view.tabContents != null) {
			for (Object content : view.tabContents) {
				((UIContentSwitchView) content).showPage(index);
			}
		}
	}
}
