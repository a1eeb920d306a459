/*
 * Runs a Flip3dAnimation on the view when startAnimation2 is called, built from the public
 * RotationParams. Each start and each stopAnimation first cancels the previous set. The empty
 * onReset means a reset leaves the view untouched.
 */
package com.belvilio.effectX.salmon.SalmonRotationView;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.Flip3dAnimation;
import com.belvilio.effectX.salmon.views.UIView;

public class SalmonRotationView extends UIView {
	
	private AnimationSet rotationAnimation;
	public RotationParams params;
	private static int flipAngle = 180;
	AbsoluteLayout.LayoutParams layoutParams11;
	
	@Override
	public final void onReset() {}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (rotationAnimation != null) {
			try { rotationAnimation.cancel(); } 
			catch (Exception e) { e.printStackTrace(); }
		}
		if (params != null) {
			layoutParams11 = (AbsoluteLayout.LayoutParams) getLayoutParams();

			float startAngle = 0;
			float endAngle = 0;
			// Angles below 180 flip from the angle back to 0, and other angles flip from 0 up to
			// the angle. For example, 90 runs from 90 to 0, while 270 runs from 0 to 270.
			if(params.angle < flipAngle) {
				startAngle = params.angle;
			} else {
				endAngle = params.angle;
			}
			// The pivot is the centre of the view's AbsoluteLayout size, so the layout params must
			// be of that type or the cast fails.
			Flip3dAnimation rotation = new Flip3dAnimation(
					startAngle, endAngle,
					layoutParams11.width / 2,
					layoutParams11.height / 2,
					false, false
			);
			// The cast drops any fractional part of the repeat count.
			rotation.setRepeatCount((int)params.repeatCount);
			rotation.prepare();
			if (params.reverse) 
				rotation.setRepeatMode(Animation.REVERSE);
			else 
				rotation.setRepeatMode(Animation.RESTART);
					
			rotationAnimation = new AnimationSet(true);
			rotationAnimation.addAnimation(rotation);
			// Duration is given in seconds, so 1.5 becomes 1500 ms.
			rotationAnimation.setDuration((long) (params.duration * 1000));
			startAnimation(rotationAnimation);
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if (rotationAnimation != null) {
			try { rotationAnimation.cancel(); } 
			catch (Exception e) { e.printStackTrace(); }
		}
	}

	public SalmonRotationView(Context context) {
		super(context);
	}
}
