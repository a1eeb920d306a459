package com.belvilio.effectX.salmon.OverturnAnimationView;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;
import com.belvilio.effectX.salmon.views.Flip3dAnimation;

/**
 * The first half of a turn ended (the face left stands edge-on): the other face is shown and
 * turns in from edge-on (fromDegrees) to flat. This one ends the turn about the horizontal axis
 * to -90 degrees (switcher case 4); its subclasses end the other three.
 */
class FlipEndListener extends AnimationEndAdapter {
	private final ViewSwitcherWithAnimation switcher;
	private final int index;
	private final float fromDegrees;
	private final boolean horizontal;

	FlipEndListener(ViewSwitcherWithAnimation switcher, int index) {
		// The values 90 and false are the ones used for the switcher's case 4.
		this(switcher, index, 90, false);
	}

	FlipEndListener(ViewSwitcherWithAnimation switcher, int index, float fromDegrees, boolean horizontal) {
		this.switcher = switcher;
		this.index = index;
		this.fromDegrees = fromDegrees;
		this.horizontal = horizontal;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The faces are swapped first, so the turn-in animates the face that now shows.
		switcher.showChild(index);
		// The pivot is the centre from the layout params: a width of 200 gives a pivot x of 100.
		Flip3dAnimation in = new Flip3dAnimation(fromDegrees, 0, switcher.getLayoutParams().width / 2,
				switcher.getLayoutParams().height / 2, false, horizontal);
		in.setInterpolator(new AccelerateInterpolator());
		in.setDuration(switcher.duration);
		// The animation starts on the child just shown, not on the switcher.
		switcher.getChildAt(index).startAnimation(in);
	}
}
