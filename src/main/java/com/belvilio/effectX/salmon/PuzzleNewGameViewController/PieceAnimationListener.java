package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.View;
import android.view.animation.Animation;

/** A piece has flown to its scattered place: it stays there, turned by its angle. */
class PieceAnimationListener implements Animation.AnimationListener {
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
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		View piece = puzzle.pieces[index];
		if (piece != null) {
			piece.clearAnimation();
			piece.layout(left, top, left + width, top + height);
			piece.setRotation(angle);
		}
	}
}
