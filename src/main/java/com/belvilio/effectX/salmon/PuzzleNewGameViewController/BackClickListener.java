package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.View;

/** A tap on the solved picture's title starts the puzzle again: the picture is cut anew and shuffled. */
class BackClickListener implements View.OnClickListener {
	private final PuzzleNewGameViewController view;

	BackClickListener(PuzzleNewGameViewController view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The title is hidden first, so it is gone while the puzzle starts again.
		v.setVisibility(View.GONE);
		ExitConfirmListener.restart(view);
	}
}
