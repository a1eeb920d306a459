package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

/** The scatter of the pause: a piece flies from its old place to where it lies now, turning back from angle. */
class PieceScatterAnimation extends PieceRotateAnimation {
	/**
	 * This is the same motion as PieceRotateAnimation; only the type differs.
	 */
	PieceScatterAnimation(Puzzle puzzle, float angle, float dx, float dy) {
		super(puzzle, angle, dx, dy);
	}
}
