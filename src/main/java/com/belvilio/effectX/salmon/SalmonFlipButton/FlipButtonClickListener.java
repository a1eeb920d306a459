package com.belvilio.effectX.salmon.SalmonFlipButton;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

/** A tap on the button turns its view up as a pop-up of the page, in the flipContent frame (else the button's own). */
class FlipButtonClickListener implements View.OnClickListener {
	private final SalmonFlipButton button;

	FlipButtonClickListener(SalmonFlipButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.openPhotoView();
		UIView frame = new UIView(button.context);
		frame.controller = button.controller;
		frame.hidden = button.hidden;
		// Without flipContent the frame takes the button's own layout; otherwise it takes
		// flipContent's size and origin.
		frame.layoutParams = button.flipContent == null ? button.layoutParams : new AbsoluteLayout.LayoutParams(
				button.flipContent.size.width, button.flipContent.size.height, button.flipContent.origin.x, button.flipContent.origin.y);
		button.contentView.showEffectWithId(button.view, frame, 0);
		// maskView is taken after showEffectWithId has run.
		button.maskView = button.contentView.maskView;
	}
}
