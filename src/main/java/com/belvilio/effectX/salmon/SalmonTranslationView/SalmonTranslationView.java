/*
 * Plays a translate-plus-fade animation from the view's position to the offset and alpha given in
 * TranslationParams, with a matching return animation built alongside it. onReset builds both sets
 * from params. startAnimation2 restores the saved repeat count and starts inAnimation. The
 * TranslationListener and ReverseListener attached to the two sets handle their ends, and
 * stopAnimation clears whatever animation is running.
 */
package com.belvilio.effectX.salmon.SalmonTranslationView;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonTranslationView extends UIView {
	
	AnimationSet inAnimation, outAnimation;
	public TranslationParams params;
	boolean reversed;
	private int savedRepeat;
	
	@Override
	public final void onReset() {
		super.onReset();
		if (params != null) {
			// A repeat of 0 becomes 1. A negative repeat marks the view as reversed, which makes
			// the in animation repeat forever when fill is off.
			if (params.repeat == 0) params.repeat = 1;
			if (params.repeat < 0) reversed = true;
			// Kept so that each startAnimation2 resets params.repeat to its configured value,
			// undoing any change made to it during playback.
			savedRepeat = (int) params.repeat;
			TranslateAnimation translation = new TranslateAnimation(0, params.translateX, 0, params.translateY);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, params.alpha);

			inAnimation = new AnimationSet(true);
			// Duration is given in seconds, so 0.5 becomes 500 ms.
			inAnimation.setDuration((long) (params.duration * 1000));
			// Without fill, the view snaps back after each run and the repeat count applies. With
			// fill, it holds the end offset and alpha, and no repeat count is set.
			if (!params.fill) {
				inAnimation.setFillEnabled(false);
				inAnimation.setFillAfter(false);
				if (reversed) inAnimation.setRepeatCount(-1);
				else inAnimation.setRepeatCount((int) params.repeat);
			} else {
				inAnimation.setFillEnabled(true);
				inAnimation.setFillAfter(true);
			}
			inAnimation.addAnimation(translation);
			inAnimation.addAnimation(alphaAnimation);
			
			inAnimation.setAnimationListener(new TranslationListener(this));
			
			// The reverse set runs from the offset back to the start and from params.alpha back to
			// opaque, and it always holds its end state.
			TranslateAnimation reverseTranslation = new TranslateAnimation(params.translateX, 0, params.translateY, 0);
			AlphaAnimation reverseAlphaAnimation =  new AlphaAnimation(params.alpha, 1f);
			outAnimation = new AnimationSet(true);
			outAnimation.setDuration((long) (params.duration * 1000));
			outAnimation.setFillEnabled(true);
			outAnimation.setFillAfter(true);
			outAnimation.addAnimation(reverseTranslation);
			outAnimation.addAnimation(reverseAlphaAnimation);

			outAnimation.setAnimationListener(new ReverseListener(this));
		}
	}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (inAnimation != null) {
			params.repeat = savedRepeat;
			startAnimation(inAnimation);
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if (getAnimation() != null) {
			clearAnimation();
		}
	}

	public SalmonTranslationView(Context context) {
		super(context);
	}
}
