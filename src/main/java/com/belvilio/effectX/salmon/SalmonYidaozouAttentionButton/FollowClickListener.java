package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

import android.view.View;

/** A tap follows the target, or stops following it when followed (nothing while a request runs). */
class FollowClickListener implements View.OnClickListener {
	private final SalmonYidaozouAttentionButton button;

	FollowClickListener(SalmonYidaozouAttentionButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// Taps while a request runs are dropped, so follow and unfollow cannot overlap.
		if (button.busy) {
			return;
		}
		button.reportEvent();
		// pending holds the followed state from the last successful reply.
		if (button.pending) {
			button.startUnfollowRequest();
		} else {
			button.startFollowRequest();
		}
	}
}
