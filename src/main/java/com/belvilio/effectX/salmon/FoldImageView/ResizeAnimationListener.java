package com.belvilio.effectX.salmon.FoldImageView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** The fold's move ended: it takes its new place; opening, its half turns open; closing, the folded picture is back. */
class ResizeAnimationListener extends AnimationEndAdapter {
	private final FoldImageView view;
	private final AbsoluteLayout.LayoutParams to;
	private final boolean opening;

	ResizeAnimationListener(FoldImageView view, AbsoluteLayout.LayoutParams to, boolean opening) {
		this.view = view;
		this.to = to;
		this.opening = opening;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The real layout is set only here, at the end of the move, and the halves follow the new
		// size.
		view.container.setLayoutParams(to);
		view.layoutHalves(to);
		// folded follows the direction. busy is cleared only on closing; when opening it stays set
		// until the turn ends.
		view.folded = !opening;
		if (opening) {
			view.startFlip();
		} else {
			view.container.setVisibility(View.GONE);
			view.overlay.setVisibility(View.VISIBLE);
			view.busy = false;
		}
	}
}
