/*
 * Resets the puzzle board through one static routine, which both this dialog's confirm button and
 * the title tap in BackClickListener call.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.content.DialogInterface;

import java.io.File;

/** The reader leaves the game: the board is unlocked and its picture cut anew and shuffled. */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final PuzzleNewGameViewController view;

	ExitConfirmListener(PuzzleNewGameViewController view) {
		this.view = view;
	}

	/**
	 * Clears the pause lock and the solved flag, empties the board, then loads the selected
	 * picture at the current level before shuffling; a null pause button or puzzle is skipped.
	 */
	static void restart(PuzzleNewGameViewController view) {
		view.locked = false;
		if (view.pauseButton != null) {
			view.pauseButton.applyNormalStyle();
		}
		if (view.puzzle != null) {
			view.puzzle.solved = false;
			view.puzzle.removeAllViews();
			view.puzzle.loadImage(view.basePath + File.separator + view.imageNames.get(view.selectedIndex), view.level);
			view.puzzle.startShuffle();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		restart(view);
	}
}
