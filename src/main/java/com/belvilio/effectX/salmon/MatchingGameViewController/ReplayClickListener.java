/*
 * Resets the matching game to its start so it can be played again.
 */
package com.belvilio.effectX.salmon.MatchingGameViewController;

import android.view.View;
import android.widget.AbsoluteLayout;

/** Play again: every picture goes back to its own place and the marks go. */
class ReplayClickListener implements View.OnClickListener {
	private final MatchingGameViewController game;

	ReplayClickListener(MatchingGameViewController game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		// Each picture goes back to the place and size kept in its cell.
		for (Object item : game.cells) {
			MatchingGameViewController.MatchCell cell = (MatchingGameViewController.MatchCell) item;
			cell.selectImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(cell.selectWidth, cell.selectHeight, cell.selectLeft, cell.selectTop));
			cell.rightImageBgView.setVisibility(View.GONE);
		}
		// With matched false the drag listener moves pictures again, and submit takes the place of
		// replay.
		game.matched = false;
		game.hintView.setVisibility(View.GONE);
		game.replayButton.setVisibility(View.GONE);
		game.submitButton.setVisibility(View.VISIBLE);
	}
}
