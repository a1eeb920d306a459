/*
 * Slides one album thumbnail left onto the first child and sets it GONE when the animation ends;
 * the animation is its own listener.
 */
package standard.com.mediapad.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Slides thumbnail i of an album onto the first one; hides it at the end. */
class ThumbCloseAnimation extends Animation implements Animation.AnimationListener {
	private final View child;
	private final float distance;

	ThumbCloseAnimation(CustomThumbListView album, int i, int numofviews) {
		child = album.getChildAt(i);
		distance = child.getLeft() - album.getChildAt(0).getLeft();
		setAnimationListener(this);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Both lefts are read in the constructor; for lefts 240 and 40 the distance is 200, so at
		// time 0.5 the child sits 100 px left.
		t.getMatrix().setTranslate(-distance * interpolatedTime, 0);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		child.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
