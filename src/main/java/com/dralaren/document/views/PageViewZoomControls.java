/*
 * A horizontal strip aligned to the bottom that holds one ZoomControlsPanel built from the given
 * ZoomController; toggle() hides or shows it with a 500 ms translate animation.
 */
package com.dralaren.document.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dralaren.document.events.ToggleListener;
import com.dralaren.document.zoom.ZoomController;

public class PageViewZoomControls extends LinearLayout implements ToggleListener {
	public PageViewZoomControls(Context context, ZoomController controller) {
		super(context);
		// This runs before layout, when getWidth() is still 0, so the first slide starts and ends
		// at offset 0.
		slideIn();
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.BOTTOM);
		ZoomControlsPanel pageViewZoomControlsInner = new ZoomControlsPanel(context, controller);
		this.addView(pageViewZoomControlsInner);

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false leaves touches on the strip unconsumed, so they go on to the parent.
		return false;
	}

	private void slide(int visibility, float begin, float end) {
		// Only the Y offset changes, and by the view's width; for a width of 300 px, hiding moves
		// it from 0 to 300 px down.
		Animation slider = new TranslateAnimation(0, 0, begin, end);
		slider.setDuration(500);
		this.startAnimation(slider);
		this.setVisibility(visibility);
	}

	private void slideIn() {
		slide(VISIBLE, getWidth(), 0);
	}

	@Override
	public final void toggle() {
		if (getVisibility() == VISIBLE) {
			slide(GONE, 0, getWidth());
		} else {
			slideIn();
		}
	}
}
