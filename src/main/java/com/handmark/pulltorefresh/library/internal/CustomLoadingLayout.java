/*
 * Drives a three-dot loading indicator for a pull-to-refresh layout. The first pull after a reset
 * plays a scale-up entrance on the three inherited dot views. The refreshing state starts one
 * animator set per dot, each with a slightly different duration. resetImpl clears the entrance
 * animations and re-arms the first-pull flag. resetImpl does not stop the refreshing animators;
 * only stopFootViewAnim cancels them.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class CustomLoadingLayout extends LoadingLayout {
	private AnimatorSet pointOneAnim;
	private AnimatorSet pointTwoAnim;
	private AnimatorSet pointThreeAnim;
	/**
	 * Limits the entrance to one start per gesture: the first onPullImpl call clears it and only
	 * resetImpl sets it again.
	 */
	private boolean isFirstPull = true;
	private Context mContext;

	public CustomLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		mContext = context;
		// Alpha runs from 0 to 255, so 153 is 0.6 opacity, and the dots fade from fully opaque to
		// 0.6.
		mPointImgTwo.getBackground().setAlpha(204); // 0.8 的透明度
		mPointImgThree.getBackground().setAlpha(153);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.white_circle;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		if (isFirstPull){
			isFirstPull = false;
			// The flag is already cleared, so if the first callback reports 0 or at least 1, no
			// entrance plays until the next reset.
			if (scaleOfLayout > 0 && scaleOfLayout < 1) {
				// Scales from nothing to full size about the dot's own centre (pivot 0.5 of its
				// size); fill-after keeps it at full size when done.
				ScaleAnimation pointOneAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				pointOneAnimation.setDuration(500);
				pointOneAnimation.setFillAfter(true);
				mPointImgOne.setAnimation(pointOneAnimation);

				ScaleAnimation pointTwoAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// Dots two and three share the same 200 ms offset, so both finish at 700 ms while
				// dot one finishes at 500 ms.
				pointTwoAnimation.setStartOffset(200);
				pointTwoAnimation.setDuration(500);
				pointTwoAnimation.setFillAfter(true);
				mPointImgTwo.setAnimation(pointTwoAnimation);

				ScaleAnimation pointThreeAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				pointThreeAnimation.setStartOffset(200);
				pointThreeAnimation.setDuration(500);
				pointThreeAnimation.setFillAfter(true);
				mPointImgThree.setAnimation(pointThreeAnimation);
			}
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void refreshingImpl() {
		startFootViewAnim();
	}

	@Override
	protected void releaseToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void resetImpl() {
		// Re-arms the entrance and drops the fill-after scale animations so the next pull starts
		// from zero size again.
		isFirstPull = true;
		mPointImgOne.clearAnimation();
		mPointImgTwo.clearAnimation();
		mPointImgThree.clearAnimation();
	}

	@Override
	public void refreshOverShowText(String pullLabel) {

	}

	/**
	 * Loads a separate AnimatorSet from the same resource for each dot so every dot has its own
	 * target. Each call replaces the three fields without cancelling earlier sets, so
	 * stopFootViewAnim reaches only the latest ones.
	 */
	public void startFootViewAnim() {
		pointOneAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.point_animator);
		pointTwoAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.point_animator);
		pointThreeAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.point_animator);

		pointOneAnim.setTarget(mPointImgOne);
		// setDuration on a set overrides every child animation's duration. The steps of 900, 920
		// and 940 ms make the dots drift further out of step on each cycle.
		pointOneAnim.setDuration(900);
		pointOneAnim.start();
		pointTwoAnim.setTarget(mPointImgTwo);
		pointTwoAnim.setDuration(920);
		pointTwoAnim.start();
		pointThreeAnim.setTarget(mPointImgThree);
		pointThreeAnim.setDuration(940);
		pointThreeAnim.start();
	}

	public void stopFootViewAnim() {
		// The null checks cover a stop before any refresh has started; isRunning skips sets that
		// have already ended.
		if (pointOneAnim != null && pointOneAnim.isRunning()) {
			pointOneAnim.cancel();
		}
		if (pointTwoAnim != null && pointTwoAnim.isRunning()) {
			pointTwoAnim.cancel();
		}
		if (pointThreeAnim != null && pointThreeAnim.isRunning()) {
			pointThreeAnim.cancel();
		}
	}

	@Override
	public void setLoadingImageBackgroundResource(int id) {
		// The constructor's alpha values were set on the earlier background drawables, so they are
		// not reapplied to these new ones.
		mPointImgOne.setBackgroundResource(id);
		mPointImgTwo.setBackgroundResource(id);
		mPointImgThree.setBackgroundResource(id);
	}
}
