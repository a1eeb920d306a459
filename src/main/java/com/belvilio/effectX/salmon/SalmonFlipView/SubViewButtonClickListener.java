package com.belvilio.effectX.salmon.SalmonFlipView;

import android.view.View;

/** A tap on the front face's button turns the front face edge-on; StartFrameClickListener then shows the player. */
class SubViewButtonClickListener implements View.OnClickListener {
	private final SalmonFlipView flipView;

	SubViewButtonClickListener(SalmonFlipView flipView) {
		this.flipView = flipView;
	}

	@Override
	public void onClick(View v) {
		// This only starts the flip; the views swap when frontFlip ends.
		flipView.subView.startAnimation(flipView.frontFlip);
	}
}
