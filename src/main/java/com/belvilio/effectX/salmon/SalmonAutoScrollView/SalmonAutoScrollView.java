/*
 * Right-aligns a stack of scroll items, lays a fading flipper built from the source views over
 * them, and rotates the items one step at a time. onReset must run first: it places the items,
 * decides whether they overflow the first source view's height, and builds the flipper. scrollNext
 * moves the first item to the end and animates each item toward its new slot, but only while
 * running and overflowing are both set. finishItemLayout then places an item directly at its slot.
 */
package com.belvilio.effectX.salmon.SalmonAutoScrollView;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.UIViewFadeOverFlipper;

import java.util.ArrayList;

public class SalmonAutoScrollView extends UIView {

	public ArrayList sourceViews;
	public ArrayList scrollItems;
	/**
	 * The value is in seconds; onReset replaces zero or negative values with 0.2.
	 */
	public float animDuration;
	public float delaySeconds;
	/**
	 * Is running
	 */
	boolean running;
	/**
	 * Is overflowing
	 */
	boolean overflowing;
	/**
	 * Flipper
	 */
	private UIViewFadeOverFlipper flipper;
	/**
	 * Layout params of this view
	 */
	private AbsoluteLayout.LayoutParams containerParams;
	/**
	 * Layout params of first item
	 */
	private AbsoluteLayout.LayoutParams firstItemParams;

	/**
	 * Layout an item
	 * 
	 * @param item
	 *            item
	 * @param position
	 *            0,1,2...
	 * @param autoScroll
	 *            animate the item instead of placing it directly
	 */
	final void layoutItem(View item, final int position, boolean autoScroll) {
		// The loop runs at most once. An item whose current y is more than the container height
		// minus 10 falls through to direct placement, and any other item animates and returns.
		while (autoScroll) {
			final AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) item.getLayoutParams();
			if (params.y > containerParams.height - 10) {
				autoScroll = false;
			} else {
				// This is the distance from the current y to the target slot: container height
				// 300, item height 50, position 2 and current y 250 give 300 - 100 - 250 = -50, an
				// upward move of 50.
				final float y = containerParams.height - params.height * position - params.y;
				final TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0, y);
				mTranslateAnimation.setDuration((long) (animDuration * 1000));
				mTranslateAnimation.setFillEnabled(true);
				// Fill-after keeps the item drawn at its end position, because its layout params
				// still hold the old y.
				mTranslateAnimation.setFillAfter(true);
				mTranslateAnimation.setAnimationListener(new AnimationEndListener(this, item, position));
				item.startAnimation(mTranslateAnimation);
				return;
			}
		}
		final AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) item.getLayoutParams();
		// Items are right-aligned and stacked upward: position 0 sits at y equal to the container
		// height, and each later position sits one item height higher.
		final int x = containerParams.width - params.width;
		final int y = containerParams.height - params.height * position;
		item.setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, params.height, x, y));
	}

	/**
	 * Moves the first scroll item to the end and animates all items to their
	 * new positions.
	 */
	static void scrollNext(SalmonAutoScrollView view) {
		if (view.overflowing && view.running) {
			final View first = (View) view.scrollItems.get(0);
			view.scrollItems.remove(first);
			view.scrollItems.add(first);
			// Rotating the list changes every item's index, so each item is laid out again at its
			// new position.
			for (int i = 0; i < view.scrollItems.size(); i++) {
				view.layoutItem((View) view.scrollItems.get(i), i, true);
			}
		}
	}

	static void finishItemLayout(SalmonAutoScrollView view, View item, int position) {
		view.layoutItem(item, position, false);
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (this.flipper != null) {
			flipper.startFadeSequence();
			running = true;
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		running = false;
		if (flipper != null) {
			flipper.pause();
		}
	}

	@Override
	public final void onReset() {

		// Unless both lists are non-empty and the same size, nothing is built, so flipper stays
		// null and startAnimation2 never sets running.
		if (sourceViews == null || sourceViews.isEmpty() || this.scrollItems == null || scrollItems.size() != sourceViews.size()) {
			return;
		}
		if (animDuration <= 0) {
			animDuration = 0.2f;
		}
		containerParams = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		firstItemParams = (AbsoluteLayout.LayoutParams) ((View) sourceViews.get(0)).getLayoutParams();
		int totalheight = 0;
		for (int i = 0; i < scrollItems.size(); i++) {
			totalheight += ((AbsoluteLayout.LayoutParams) ((View) scrollItems.get(i)).getLayoutParams()).height;
			layoutItem((View) scrollItems.get(i), i, false);
			this.addView((View) scrollItems.get(i));
		}
		// Items overflow when their summed heights exceed the first source view's height, and only
		// then does scrollNext move them.
		if (firstItemParams.height < totalheight) {
			overflowing = true;
		}
		// Flip item
		flipper = new UIViewFadeOverFlipper(context);
		flipper.setListener(new FlipListener(this));
		this.addView(flipper, firstItemParams);
		for (int i = 0; i < sourceViews.size(); i++) {
			final View itemView = (View) sourceViews.get(i);
			flipper.addPage(itemView, i);
		}
		final AlphaAnimation  mAlphaAnimation = new AlphaAnimation (1.0f, 0.0f);
		mAlphaAnimation.setDuration((long) (animDuration * 1000));
		flipper.setOutAnimation(mAlphaAnimation);
		// With delaySeconds 2 and animDuration 0.2, this passes 2000 and 2200 milliseconds.
		flipper.configureFlip((int) (delaySeconds * 1000), (int) (delaySeconds * 1000) + (int) (animDuration * 1000), true);

	}

	public SalmonAutoScrollView(Context context) {
		super(context);
	}

}
