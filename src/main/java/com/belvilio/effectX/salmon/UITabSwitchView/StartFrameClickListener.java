package com.belvilio.effectX.salmon.UITabSwitchView;

/** The page that turned away (frontView) is done with its turn. */
class StartFrameClickListener implements ItemAdapter.FlipCallback {
	private final UIContentSwitchView view;

	StartFrameClickListener(UIContentSwitchView view) {
		this.view = view;
	}

	@Override
	public void flipEnded() {
		// frontView must be set by the time the turn ends, as it is read unchecked.
		view.frontView.clearAnimation();
	}
}
