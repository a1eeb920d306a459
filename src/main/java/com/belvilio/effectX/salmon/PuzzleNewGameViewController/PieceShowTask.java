package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.View;

/** Puts a piece just cut on the board and shows it. */
class PieceShowTask implements Runnable {
	private final Puzzle puzzle;
	private final View piece;

	PieceShowTask(Puzzle puzzle, View piece) {
		this.puzzle = puzzle;
		this.piece = piece;
	}

	@Override
	public void run() {
		// The piece is added only when it has no parent, because adding a view that already has a
		// parent throws.
		if (piece.getParent() == null) {
			puzzle.addView(piece);
		}
		piece.setVisibility(View.VISIBLE);
	}
}
