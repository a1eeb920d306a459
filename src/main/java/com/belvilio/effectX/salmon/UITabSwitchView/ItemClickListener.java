package com.belvilio.effectX.salmon.UITabSwitchView;

/** The page that turned away (backView) is done with its turn. */
class ItemClickListener implements ItemAdapter.FlipCallback {
	private final UIContentSwitchView view;

	ItemClickListener(UIContentSwitchView view) {
		this.view = view;
	}

	@Override
	public void flipEnded() {
		// backView must be set by the time the turn ends, as it is read unchecked.
		view.backView.clearAnimation();
	}
}
