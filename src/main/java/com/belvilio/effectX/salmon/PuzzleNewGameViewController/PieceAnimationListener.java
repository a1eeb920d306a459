/*
 * Fixes a scattered piece in place when its fly-in animation ends, using the bounds, board index
 * and angle captured at construction.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** A piece has flown to its scattered place: it stays there, turned by its angle. */
class PieceAnimationListener extends AnimationEndAdapter {
	private final Puzzle puzzle;
	private final int left;
	private final int top;
	private final int width;
	private final int height;
	private final int index;
	private final float angle;

	PieceAnimationListener(Puzzle puzzle, int left, int top, int width, int height, int index, float angle, Animation animation) {
		this.puzzle = puzzle;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.index = index;
		this.angle = angle;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The piece is looked up on the board by index, so an empty slot is skipped; clearing the
		// animation first keeps its transformation from being drawn on top of the new layout.
		View piece = puzzle.pieces[index];
		if (piece != null) {
			piece.clearAnimation();
			piece.layout(left, top, left + width, top + height);
			piece.setRotation(angle);
		}
	}
}
