package com.belvilio.effectX.salmon.UIInteractionViewWithTabs;

import android.view.View;

/** A tab's button: its content is shown, with its animations running. */
class ItemAdapter implements View.OnClickListener {
	private final UIInteractionViewWithTabs view;
	private final int index;

	ItemAdapter(UIInteractionViewWithTabs view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// A tap on the current tab does nothing, so its animations are not restarted.
		if (index != view.currentIndex) {
			view.selectTab(index, true);
		}
	}
}
