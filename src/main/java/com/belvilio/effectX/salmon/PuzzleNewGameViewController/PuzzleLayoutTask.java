package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

/** The board is cut: it is drawn anew. */
class PuzzleLayoutTask implements Runnable {
	private final Puzzle puzzle;

	PuzzleLayoutTask(Puzzle puzzle) {
		this.puzzle = puzzle;
	}

	@Override
	public void run() {
		// This only redraws; the pieces' positions stay as they are.
		puzzle.invalidate();
	}
}
