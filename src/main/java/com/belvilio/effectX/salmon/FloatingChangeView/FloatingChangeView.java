/*
 * Shows one image from a list of paths with previous and next buttons and an optional page label,
 * crossfading between two stacked image views on each step. onReset reads the model, records which
 * parts exist in stateFlags, adds those views and creates overlayImage over firstView.
 * startAnimation2 then builds the two fade sets, and it must run before any click because refresh
 * starts one of them. Each click moves currentIndex by one and calls refresh, which updates the
 * label and buttons and passes the new path to loadImage for the hidden image view before fading
 * that view in.
 */
package com.belvilio.effectX.salmon.FloatingChangeView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.UIView;

public class FloatingChangeView extends UIView implements View.OnClickListener {
	/* Bit 1 is always set
	 * Bit 2 marks a non-empty path list
	 * Bits 3 and 4 mark the navigation buttons, which toggle the images
	 * Bit 5 marks the image view
	 * Bit 6 marks the page label
	 */
	private int stateFlags;
	
	/**
	 * Picks the target of the next swap: true loads into overlayImage and runs firstSet, false
	 * loads into firstView and runs secondSet. refresh flips it after every swap, and it starts
	 * false unless startAnimation2 finds pendingReset set.
	 */
	private boolean showingFirst;
	private boolean pendingReset;
	
	/**
	 * Zero-based position in model.paths, copied from model.index on reset and moved only by
	 * onClick.
	 */
	private int currentIndex;
	
	public ChangeModel model;
	
	//second view
	UIImageView overlayImage;
	
	/**
	 * firstSet fades firstView out while overlayImage fades in, and secondSet does the reverse;
	 * both last 1000 ms and are null until startAnimation2 runs.
	 */
	private AnimatorSet firstSet;
	private AnimatorSet secondSet;
	
	private String currentPath() {
		// Stays empty when there are no paths or the index is out of range, such as index 3 with
		// three paths.
		String filename = "";
		if (((stateFlags & 2) > 0) && (currentIndex >= 0 && currentIndex < model.paths.size())) {
			filename = model.paths.get(currentIndex);
		}
		
		return filename;
	}
	
	private void refresh() {
		// Bit 2 marks paths; the label (bit 32) is updated only when there is one.
		if ((stateFlags & 2) > 0) {
			//update label
			String label = String.format(getResources().getConfiguration().locale, "%d/%d", currentIndex + 1, model.paths.size());
			// The label is one-based: index 0 with three paths reads 1/3, formatted in the
			// configured locale.
			if ((stateFlags & 32) > 0) model.pageLabel.setLabelText(label);
			
			//update buttons,set visibility
			if (currentIndex == 0) {
				model.prevButton.setVisibility(GONE);
			}
			else if (model.prevButton.getVisibility() != VISIBLE) {
				model.prevButton.setVisibility(VISIBLE);
			}
			
			if (currentIndex == (model.paths.size() - 1)) {
				model.nextButton.setVisibility(GONE);
			}
			else if (model.nextButton.getVisibility() != VISIBLE) {
				model.nextButton.setVisibility(VISIBLE);
			}
		}
		
		if ((stateFlags & 12) > 0) {
			// Both buttons ignore clicks while the swap is set up, and only those still VISIBLE
			// get the flag back.
			model.prevButton.visible = false;
			model.nextButton.visible = false;
			
			if (showingFirst) {
				// The hidden view is made GONE, given the new path through loadImage and a
				// transparent background before its fade set starts.
				overlayImage.setVisibility(GONE);
				loadImage(overlayImage, currentPath());
				overlayImage.getBackground().setAlpha(0);
				firstSet.start();
			}
			else {
				model.firstView.setVisibility(GONE);
				loadImage(model.firstView, currentPath());
				model.firstView.getBackground().setAlpha(0);
				secondSet.start();
			}
			
			showingFirst = !showingFirst;

			if (model.prevButton.getVisibility() == VISIBLE) {
				model.prevButton.visible = true;
			}
			if (model.nextButton.getVisibility() == VISIBLE) {
				model.nextButton.visible = true;
			}
		}
	}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		
		if (model != null) {
			if (pendingReset) {
				model.firstView.getBackground().setAlpha(255);
				overlayImage.getBackground().setAlpha(0);
				showingFirst = true;
				pendingReset = false;
			}
			
			ObjectAnimator firstDown = ObjectAnimator.ofInt(overlayImage, "alpha", 0, 255);
			firstDown.addListener(new FirstFadeListener(this));
			
			ObjectAnimator firstUp = ObjectAnimator.ofInt(overlayImage, "alpha", 255, 0);
			
			ObjectAnimator secondDown = ObjectAnimator.ofInt(model.firstView, "alpha", 0, 255);
			secondDown.addListener(new SecondFadeListener(this));
			
			ObjectAnimator secondUp = ObjectAnimator.ofInt(model.firstView, "alpha", 255, 0);
			
			firstSet = new AnimatorSet();
			firstSet.playTogether(secondUp, firstDown);
			firstSet.setDuration(1000L);
			secondSet = new AnimatorSet();
			secondSet.playTogether(firstUp, secondDown);
			secondSet.setDuration(1000L);
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		
		if (model != null) {
			// Only running sets are cancelled; before startAnimation2 ran there are none.
			if (firstSet != null && firstSet.isRunning()) {
				firstSet.cancel();
			}
			
			if (secondSet != null && secondSet.isRunning()) {
				secondSet.cancel();
			}
		}
	}
	
	@Override
	public final void onReset() {
		super.onReset();
		
		if (model != null) {
			// Rebuilt on every reset; with paths, both buttons, firstView and pageLabel it ends at
			// 1+2+12+16+32 = 63.
			stateFlags = 1;
			
			currentIndex = model.index;
			
			//images
			if (model.paths != null && model.paths.size() > 0) {
				stateFlags += 2;
			}
			
			if (model.prevButton != null && model.nextButton != null) {
				stateFlags += 12;
				
				addView(model.prevButton);
				addView(model.nextButton);
				
				model.prevButton.setOnClickListener(this);
				model.nextButton.setOnClickListener(this);
			}
			
			if (model.firstView != null) {
				stateFlags += 16;
				
				loadImage(model.firstView, currentPath());
				
				addView(model.firstView);
				
				// The overlay shares firstView's layout params object, so it covers the same spot.
				overlayImage = new UIImageView(context);
				ViewGroup.LayoutParams params = model.firstView.getLayoutParams();
				overlayImage.setLayoutParams(params);
				addView(overlayImage);
				
				for (int i = 0; model.paths != null && i < model.paths.size(); i++) {
					loadImage(overlayImage, model.paths.get(i));
					overlayImage.invalidate();
				}
			}
			
			if (model.pageLabel != null) {
				stateFlags += 32;
				
				//default to transparent background
				model.pageLabel.backgroundColor = Color.TRANSPARENT;
				
				addView(model.pageLabel);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof UIView) {
			if (((UIView)v).visible == false) {
				return;
			}
			
			if (v == model.prevButton) {
				currentIndex--;
				refresh();
			}
			else if (v == model.nextButton) {
				currentIndex++;
				refresh();
			}
		}		
	}

	public FloatingChangeView(Context context) {
		super(context);
	}
}
