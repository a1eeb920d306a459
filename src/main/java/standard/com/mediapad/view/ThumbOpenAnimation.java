package standard.com.mediapad.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Slides thumbnail i of an album out from under the first one to its own place. */
class ThumbOpenAnimation extends Animation {
	private final float distance;

	ThumbOpenAnimation(CustomThumbListView album, int i, int numofviews) {
		View child = album.getChildAt(i);
		// The offset is from the first child's left edge. For example, a first child at 0 and this
		// child at 240 give 240.
		distance = child.getLeft() - album.getChildAt(0).getLeft();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// At time 0 the child is moved back by the whole distance, over the first one. At time 1
		// it sits at its own place.
		t.getMatrix().setTranslate(-distance * (1 - interpolatedTime), 0);
	}
}
