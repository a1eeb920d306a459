package com.belvilio.effectX.salmon.SalmonJiemaView;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** A tap on the shown view reveals the first view again. */
class AnimationEndListener implements View.OnClickListener {
	private final SalmonJiemaView view;

	AnimationEndListener(SalmonJiemaView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.secondaryView.setVisibility(View.GONE);
		view.primaryView.setVisibility(View.VISIBLE);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(400L);
		view.primaryView.startAnimation(fade);
	}
}
