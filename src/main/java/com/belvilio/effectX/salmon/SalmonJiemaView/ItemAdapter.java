/*
 * Switches a SalmonJiemaView between its two views on tap, with the back flag choosing the
 * direction; the outgoing view goes GONE and the incoming one fades in from fully transparent over
 * 400 ms.
 */
package com.belvilio.effectX.salmon.SalmonJiemaView;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** A tap on the shown view reveals the hidden view (back: the first view again). */
class ItemAdapter implements View.OnClickListener {
	private final SalmonJiemaView view;
	private final boolean back;

	ItemAdapter(SalmonJiemaView view) {
		// Defaults to the forward direction, from primaryView to secondaryView.
		this(view, false);
	}

	ItemAdapter(SalmonJiemaView view, boolean back) {
		this.view = view;
		this.back = back;
	}

	@Override
	public void onClick(View v) {
		View hidden = back ? view.secondaryView : view.primaryView;
		View shown = back ? view.primaryView : view.secondaryView;
		hidden.setVisibility(View.GONE);
		shown.setVisibility(View.VISIBLE);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(400L);
		shown.startAnimation(fade);
	}
}
