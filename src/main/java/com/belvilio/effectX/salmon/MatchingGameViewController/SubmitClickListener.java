package com.belvilio.effectX.salmon.MatchingGameViewController;

import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * The answer is given: each picture lying on its own target frame shows that frame's mark. All
 * matched, the game is over and can be played again; else the hint shows.
 */
class SubmitClickListener implements View.OnClickListener {
	private final MatchingGameViewController game;

	SubmitClickListener(MatchingGameViewController game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		boolean all = true;
		for (Object item : game.cells) {
			MatchingGameViewController.MatchCell cell = (MatchingGameViewController.MatchCell) item;
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) cell.selectImageView.getLayoutParams();
			// Exact pixel equality is used; a drop snaps to rightLeft and rightTop, so only
			// snapped pictures count.
			boolean right = params.x == cell.rightLeft && params.y == cell.rightTop;
			cell.rightImageBgView.setVisibility(right ? View.VISIBLE : View.GONE);
			// This stays true only if every picture is right, and it also stays true when there
			// are no cells.
			all &= right;
		}
		game.matched = all;
		game.hintView.setVisibility(all ? View.GONE : View.VISIBLE);
		// Otherwise the submit button stays visible for another try.
		if (all) {
			game.submitButton.setVisibility(View.GONE);
			game.replayButton.setVisibility(View.VISIBLE);
		}
	}
}
