package com.belvilio.effectX.effects;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.views.Flip3dAnimation;

/**
 * Turns a page (a fold's half) about one of its edges: 0 its right edge, 1 its left edge, 2 its
 * top edge, 3 its bottom edge. Forward opens it (edge-on to flat), backward folds it away; the
 * callback hears when the turn ends.
 */
public class Flipper {
	public interface FlipCallback {
		void flipFinished(boolean forward);
	}

	private final View page;
	private final FlipCallback callback;

	public Flipper(Context context, View page, FlipCallback callback) {
		this.page = page;
		this.callback = callback;
	}

	public void flip(int edge, final boolean forward) {
		// Reads the width and height from the layout params, so the page needs explicit sizes for
		// the pivot to land on its edge.
		int w = page.getLayoutParams().width;
		int h = page.getLayoutParams().height;
		boolean horizontal = edge < 2;
		// Edges 0 (right) and 3 (bottom) turn through -90 degrees; edges 1 and 2 turn through +90.
		float angle = edge == 0 || edge == 3 ? -90f : 90f;
		// The pivot sits on the hinge: x is the width for edge 0, y is the height for edge 3,
		// otherwise 0. Forward runs from the angle to 0, backward from 0 to the angle.
		Flip3dAnimation turn = new Flip3dAnimation(forward ? angle : 0f, forward ? 0f : angle, edge == 0 ? w : 0, edge == 3 ? h : 0, false, horizontal);
		turn.setDuration(500L);
		// Only a backward turn keeps its last, edge-on frame; a forward turn ends flat anyway.
		turn.setFillAfter(!forward);
		turn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				callback.flipFinished(forward);
			}
		});
		page.startAnimation(turn);
	}
}
