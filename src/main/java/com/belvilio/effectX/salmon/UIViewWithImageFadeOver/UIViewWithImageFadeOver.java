/*
 * Cycles through FadeItem images with a Handler-driven FadeTask and routes taps on the image
 * container to a GestureDetector. onReset builds one UIImageView per item and puts the first two,
 * both invisible, into a container; stopAnimation rebuilds that same arrangement. startAnimation2
 * schedules the first fade after switchInterval, stopping goes through openPhotoView, and
 * resumeFading restarts the timer at once. A null fadeHandler means no fade is scheduled, and the
 * start paths check it so they don't post the task twice.
 */
package com.belvilio.effectX.salmon.UIViewWithImageFadeOver;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;

import java.util.ArrayList;

public class UIViewWithImageFadeOver extends UIView {
   
	public float switchInterval;
	public boolean fadeEnabled;
	public boolean flipEnabled;
	public ArrayList fadeItems;
	
	private AbsoluteLayout container;
	Runnable fadeTask;
	Handler fadeHandler;
	public AbsoluteLayout.LayoutParams baseParams;
	AbsoluteLayout.LayoutParams contentParams;
	/**
	 * Starts true and turns false when there is only one item, which makes every start path do
	 * nothing.
	 */
	boolean timerActive;
	boolean fadingOut;
	int currentIndex;
	public ArrayList imageViews;
	
	public UIViewWithImageFadeOver(Context context) {
		super(context);
		imageViews = new ArrayList();
		fadeTask = new FadeTask(this);
		timerActive = true;
	}

	// Restarts the fade timer without delay when enabled and not already running
	static void resumeFading(UIViewWithImageFadeOver view) {
		if (view.timerActive && view.fadeHandler == null) {
			view.fadeHandler = new Handler();
			view.fadeHandler.postDelayed(view.fadeTask, 0L);
			view.fadingOut = false;
		}
	}
	
	public void onPageChanged(int index) {	
	}
	
	/**
	 * Stops pending fades; dropping the handler lets resumeFading or startAnimation2 start a new
	 * one. A view never started (a reader's page next to the one shown) has no fades to stop.
	 */
	final void openPhotoView() {
		if (timerActive && fadeHandler != null) {
			fadeHandler.removeCallbacks(fadeTask);
			fadeHandler = null;
		}
	}

	@Override
	public final void onReset() {
		// A null or empty fadeItems leaves the view untouched; otherwise the layout params must be
		// AbsoluteLayout.LayoutParams.
		if (fadeItems != null && !fadeItems.isEmpty()) {
			if (getChildCount() > 0) removeAllViews();
			
			baseParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
			contentParams = new AbsoluteLayout.LayoutParams(baseParams.width, baseParams.height, 0, 0);
			
			container = new AbsoluteLayout(context);
			container.setLayoutParams(contentParams);
			this.addView(container);
			
			for (int index = 0; index < fadeItems.size(); index++) {
				UIImageView imgView = new UIImageView(context);
				imgView.setLayoutParams(contentParams);
				loadImage(imgView, ((FadeItem)fadeItems.get(index)).image);
				imageViews.add(imgView);
			}
			// With one item there is nothing to fade to, so the timer stays off; with more, image
			// 0 is added after image 1 and so comes later in the container's child order, drawing
			// over it.
			if (fadeItems.size() == 1) {
				timerActive = false;
				container.addView(((UIView)imageViews.get(0)));
				((UIView)imageViews.get(0)).setVisibility(INVISIBLE);
			} else {
				container.addView(((UIView)imageViews.get(1)));
				container.addView(((UIView)imageViews.get(0)));
				((UIView)imageViews.get(1)).setVisibility(INVISIBLE);
				((UIView)imageViews.get(0)).setVisibility(INVISIBLE);
			}
			
			GestureDetector gestureDetector = new GestureDetector(new AnimationEndListener(this, this.context, container));
		    // Clickable makes the container keep receiving touches after the first down event, for
		    // the ItemAdapter listener built with the gesture detector.
		    container.setClickable(true);
		    container.setOnTouchListener(new ItemAdapter(this, gestureDetector));
		}
	}
   
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (fadeItems == null || fadeItems.isEmpty()) {
			return;
		}
		
		if (timerActive) {
	   	 if (fadeHandler == null) {
	   		currentIndex = 0;
	    		fadeHandler = new Handler();
	    		// switchInterval is in seconds: 2.5 delays the first fade by 2500 ms, while
	    		// resumeFading posts with no delay.
	    		fadeHandler.postDelayed(fadeTask, (long)(switchInterval * 1000.0f));
	    		fadingOut = false;
	   	 }
	    }
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();	
		// Cancels the pending fade and clears fadeHandler, so a later startAnimation2 schedules
		// again from index 0.
		openPhotoView();
		
	    if (fadeItems == null || fadeItems.isEmpty()) {
	    	return;
	    }
	    
		for (int index = 0; index < imageViews.size(); index++) {
			if (((UIView)imageViews.get(index)).getAnimation() != null) {
				((UIView)imageViews.get(index)).clearAnimation();
			}
		}
		
		if (container.getChildCount() > 0) container.removeAllViews();
		
		if (fadeItems.size() == 1) {
			timerActive = false;
			container.addView(((UIView)imageViews.get(0)));
			((UIView)imageViews.get(0)).setVisibility(INVISIBLE);
		} else {
			container.addView(((UIView)imageViews.get(1)));
			container.addView(((UIView)imageViews.get(0)));
			((UIView)imageViews.get(1)).setVisibility(INVISIBLE);
			((UIView)imageViews.get(0)).setVisibility(INVISIBLE);
		}
		
	}
}
