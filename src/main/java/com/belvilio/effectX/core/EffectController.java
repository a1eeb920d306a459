package com.belvilio.effectX.core;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.belvilio.effectX.salmon.views.Flip3dAnimation;

/**
 * The enter and exit animations of a pop-up's content: a pop (grow and fade), a flip in from a
 * side, a move in from a side, or none. Sides: 0 right, 1 left, 2 top, 3 bottom. When an animation
 * has run, the callback is told whether the content came in (true) or went out (false).
 */
public class EffectController {
	public interface Callback {
		void effectFinished(boolean shown);
	}

	/**
	 * This is both the animation length and the delay before the callback, so effectFinished comes
	 * as the animation ends.
	 */
	private static final long DURATION = 300;

	private final View content;
	private final Callback callback;
	/**
	 * The handler is bound to the looper of the thread that makes the controller; the callback
	 * runs on that thread.
	 */
	private final Handler handler = new Handler();

	public EffectController(Context context, View content, Callback callback) {
		this.content = content;
		this.callback = callback;
	}

	/** The pop: the content grows from the middle while it fades in, or the reverse. */
	public void animate(boolean show) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(show ? new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
				: new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(show ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0));
		run(set, show);
	}

	/** The flip: the content turns in from the side (a quarter turn), or out towards it. */
	public void animateOffset(int side, boolean show) {
		// Sides 0 and 3 start at +90 degrees, sides 1 and 2 at -90. Showing turns to 0; hiding
		// turns from 0 to that edge.
		float edge = side == 0 || side == 3 ? 90 : -90;
		int width = content.getLayoutParams() == null ? 0 : content.getLayoutParams().width;
		int height = content.getLayoutParams() == null ? 0 : content.getLayoutParams().height;
		// The pivot is the middle of the layout size, or 0, 0 when no layout params are set yet.
		// side < 2 picks out the left and right sides.
		run(new Flip3dAnimation(show ? edge : 0, show ? 0 : edge, width / 2f, height / 2f, true, side < 2), show);
	}

	/** The move: the content slides in from the side of the mask, or out to it. */
	public void animateFrom(View mask, int side, boolean show) {
		// Offsets are fractions of the parent: side 0 starts one parent width to the right (x 1),
		// side 2 one parent height above (y -1).
		float x = side == 0 ? 1 : side == 1 ? -1 : 0;
		float y = side == 3 ? 1 : side == 2 ? -1 : 0;
		Animation move = show ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, 0)
				: new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, y);
		run(move, show);
	}

	/** In at once, without an animation. */
	public void show() {
		callback.effectFinished(true);
	}

	/** Out at once, without an animation. */
	public void hide() {
		callback.effectFinished(false);
	}

	private void run(Animation animation, final boolean show) {
		animation.setDuration(DURATION);
		// Only an exit holds its last frame, so the content stays out of sight; an entry returns
		// the content to its normal state.
		animation.setFillAfter(!show);
		content.startAnimation(animation);
		// The callback is timed by a delay, not an animation listener, so it fires after DURATION
		// even if the animation is cut short.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.effectFinished(show);
			}
		}, DURATION);
	}
}
