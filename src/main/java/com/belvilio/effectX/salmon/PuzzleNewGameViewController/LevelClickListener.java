/*
 * Passes a tap on a level button to the controller, using the index fixed when the listener was
 * built.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.View;

/** A level's button: its picture becomes the puzzle. */
class LevelClickListener implements View.OnClickListener {
	private final PuzzleNewGameViewController view;
	private final int index;

	LevelClickListener(PuzzleNewGameViewController view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		view.selectLevel(index);
	}
}
