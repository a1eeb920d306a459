package com.belvilio.effectX.salmon.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from one angle to another (degrees) about the axis through (centerX,
 * centerY): the vertical axis when horizontal is true, else the horizontal one. With depth, the
 * view also sinks back while it turns and comes forward again.
 */
public class Flip3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final boolean depth;
	private final boolean horizontal;
	private Camera camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean depth, boolean horizontal) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.horizontal = horizontal;
	}

	/** For a turn that repeats: an even speed, so the repeats join. */
	public void prepare() {
		setInterpolator(new LinearInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A new camera each time the animation is set up for a view.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolated time: turning from 0 to 90 degrees, halfway gives 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore leave the camera unturned for the next frame.
		camera.save();
		if (depth) {
			// Depth peaks at 310 at the middle of the turn and is 0 at both ends: at time 0.25 it
			// is 155.
			camera.translate(0, 0, 310 * (1 - Math.abs(2 * interpolatedTime - 1)));
		}
		if (horizontal) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting by the center before and back after makes the turn happen about (centerX,
		// centerY), not the view's corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
