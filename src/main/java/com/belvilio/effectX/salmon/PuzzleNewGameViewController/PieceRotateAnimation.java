package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Brings a piece from its old place, turned by angle degrees, to where it lies now (a piece turned by a rotation of its own ends turned by that). */
class PieceRotateAnimation extends Animation {
	private final float angle;
	private final float dx;
	private final float dy;
	private float centerX;
	private float centerY;

	PieceRotateAnimation(Puzzle puzzle, float angle, float dx, float dy) {
		this.angle = angle;
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is the piece's own center, which is known only once the piece is sized.
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// left runs from 1 to 0, so at time 0 the piece is turned by angle and shifted by (dx,
		// dy). For example, angle 30 at time 0.5 gives 15 degrees.
		float left = 1f - interpolatedTime;
		t.getMatrix().setRotate(angle * left, centerX, centerY);
		t.getMatrix().postTranslate(dx * left, dy * left);
	}
}
