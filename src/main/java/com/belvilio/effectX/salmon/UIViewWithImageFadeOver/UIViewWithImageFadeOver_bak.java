/*
 * Runs the FadeItem images through a UIViewFadeOverFlipper, one ImageView page per item showing
 * its altImage. onReset builds the flipper and sets its fade-out and timing, startAnimation2
 * starts the sequence and stopAnimation pauses it; both do nothing until onReset has run with
 * items.
 */
package com.belvilio.effectX.salmon.UIViewWithImageFadeOver;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.UIViewFadeOverFlipper;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;

import java.util.ArrayList;

public class UIViewWithImageFadeOver_bak extends UIView {

	
	public float startDelay;
	public float holdDuration;
	public float fadeDuration;
	public ArrayList items;
	public boolean autoFade;
	public UIViewFadeOverFlipper flipper;
	public AbsoluteLayout.LayoutParams baseParams;

	/**
	 * Hook called for each page after it is added to the flipper and before its image is set;
	 * empty here.
	 */
	protected void setupItem(Context context,
							UIViewFadeOverFlipper flipper,
							View viewItem,
							int index) {   
	}
	
	@Override
	public final void onReset() {
		if (items != null && !items.isEmpty()) {
			if (getChildCount() > 0) removeAllViews();
					
			baseParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
			flipper = new UIViewFadeOverFlipper(context);
			addView(flipper, new AbsoluteLayout.LayoutParams(baseParams.width, baseParams.height, 0, 0));
			
			for (int index = 0; index < items.size(); index++) {
				FadeItem fadeItem = (FadeItem) items.get(index);
				ImageView imgView = new ImageView(context);
				flipper.addPage(imgView, index);
				setupItem(context, flipper, imgView, index);
				AppGlobals.setImage(imgView, fadeItem.altImage);
			}
		
			AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
			out.setDuration((long)(fadeDuration * 1000.0f));
			flipper.setOutAnimation(out);
		
			// Each seconds value is turned into milliseconds separately: startDelay 1.0,
			// fadeDuration 0.5 and holdDuration 2.0 give a 1000 ms first argument and a 2500 ms
			// second argument.
			flipper.configureFlip((int) (startDelay * 1000.0f), (int) (fadeDuration * 1000.0f) + (int) (holdDuration * 1000.0f), autoFade);
		}
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (flipper != null) flipper.startFadeSequence();
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();		
		if (flipper != null) flipper.pause();
	}

	public UIViewWithImageFadeOver_bak(Context context) {
		super(context);
	}
	
}
