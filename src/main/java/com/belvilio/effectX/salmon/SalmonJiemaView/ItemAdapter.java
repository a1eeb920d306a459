package com.belvilio.effectX.salmon.SalmonJiemaView;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** A tap on the shown view reveals the hidden view. */
class ItemAdapter implements View.OnClickListener {
	private final SalmonJiemaView view;

	ItemAdapter(SalmonJiemaView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.primaryView.setVisibility(View.GONE);
		view.secondaryView.setVisibility(View.VISIBLE);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(400L);
		view.secondaryView.startAnimation(fade);
	}
}
