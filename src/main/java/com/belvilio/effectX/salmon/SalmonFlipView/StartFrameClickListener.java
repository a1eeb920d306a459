package com.belvilio.effectX.salmon.SalmonFlipView;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;
import com.belvilio.effectX.salmon.views.Flip3dAnimation;

/**
 * The front face stands edge-on (turned to 90 degrees): it is hidden and the player's container
 * turns in from -90 degrees to flat. ButtonStyle ends the way back.
 */
class StartFrameClickListener extends AnimationEndAdapter {
	private final SalmonFlipView flipView;
	private final float fromDegrees;

	StartFrameClickListener(SalmonFlipView flipView) {
		this(flipView, -90);
	}

	StartFrameClickListener(SalmonFlipView flipView, float fromDegrees) {
		this.flipView = flipView;
		this.fromDegrees = fromDegrees;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The sign picks the direction: negative turns the player in, and positive turns the front
		// face back.
		boolean toPlayer = fromDegrees < 0;
		View out = toPlayer ? flipView.subView : flipView.container;
		View in = toPlayer ? flipView.container : flipView.subView;
		out.setVisibility(View.GONE);
		in.setVisibility(View.VISIBLE);
		// The pivot is half the layout size in integer division; for example, 400x300 turns about
		// (200, 150). The turn lasts 500 ms and accelerates.
		Flip3dAnimation turn = new Flip3dAnimation(fromDegrees, 0, flipView.getLayoutParams().width / 2,
				flipView.getLayoutParams().height / 2, false, true);
		turn.setDuration(500);
		turn.setInterpolator(new AccelerateInterpolator());
		in.startAnimation(turn);
	}
}
