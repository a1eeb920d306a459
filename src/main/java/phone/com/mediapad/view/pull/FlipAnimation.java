/*
 * Computes each frame's matrix from a camera rotation about the X axis. The rotation is shifted so
 * it turns about the given centre.
 */
package phone.com.mediapad.view.pull;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a half page about the horizontal axis through (centerX, centerY), from one angle to another (degrees). */
class FlipAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;

	FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// A new Camera is made for every frame. save and restore keep the rotation from building
		// up.
		Camera camera = new Camera();
		Matrix matrix = t.getMatrix();
		camera.save();
		// The angle moves linearly with interpolatedTime. For example, going from 0 to 90 gives 45
		// at 0.5.
		camera.rotateX(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// preTranslate moves the pivot to the origin before the rotation, and postTranslate moves
		// it back. Without them, the half would turn about its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
