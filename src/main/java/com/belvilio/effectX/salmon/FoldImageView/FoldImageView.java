/*
 * Builds a fold-out image: on reset it puts into contentView a hidden AbsoluteLayout container
 * twice the view's size in foldDirection, holding a front and a back FoldHalfView, plus a
 * clickable overlay FoldHalfView on the view's own layout. The image is requested from Art.loader
 * with a LoadCallback. Clicks on the overlay and the container go to their listener classes.
 * animateContainer scales and moves the container over 200 ms, and startFlip and startReverseFlip
 * turn backHalf through Flipper, which reports to PageFlipListener. onReset must run first, since
 * it creates the container, the halves and the flipper.
 */
package com.belvilio.effectX.salmon.FoldImageView;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.Art;
import com.belvilio.effectX.effects.Flipper;
import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

import java.io.File;

public class FoldImageView extends UIView {
	public UIImageView image;
	public Bounds layoutBounds;
	
	public int foldDirection; //TOP,RIGHT,BOTTOM,LEFT
	
	AbsoluteLayout.LayoutParams containerParams;
	AbsoluteLayout.LayoutParams boundsParams;
	private AbsoluteLayout.LayoutParams originalParams;
	private AbsoluteLayout.LayoutParams frontParams;
	private AbsoluteLayout.LayoutParams backParams;
	boolean folded;

	AbsoluteLayout container;
	FoldHalfView frontHalf;
	FoldHalfView backHalf;
	FoldHalfView overlay;

	Flipper flipper;
	
	boolean busy;
	
	/**
	 * With the containerParams from onReset, the front half lands exactly on the view's original
	 * rectangle: direction 0 with a 100x160 container puts front at (0,80) and back at (0,0), both
	 * 100x80. Odd sizes lose a pixel, as 161/2 is 80.
	 */
	void layoutHalves(AbsoluteLayout.LayoutParams params) {
		switch (foldDirection) {
			case 0 :
				frontParams = new AbsoluteLayout.LayoutParams(params.width, Math.round(params.height / 2), 0, Math.round(params.height / 2));
				backParams = new AbsoluteLayout.LayoutParams(params.width, Math.round(params.height / 2), 0, 0);
				break;
			case 1 :
				frontParams = new AbsoluteLayout.LayoutParams(Math.round(params.width / 2), params.height, 0, 0);
				backParams = new AbsoluteLayout.LayoutParams(Math.round(params.width / 2), params.height, Math.round(params.width / 2), 0);
				break;
			case 2 :
				frontParams = new AbsoluteLayout.LayoutParams(params.width, Math.round(params.height / 2), 0, 0);
				backParams = new AbsoluteLayout.LayoutParams(params.width, Math.round(params.height / 2), 0, Math.round(params.height / 2));
				break;
			case 3 :
				frontParams = new AbsoluteLayout.LayoutParams(Math.round(params.width / 2), params.height, Math.round(params.width / 2), 0);
				backParams = new AbsoluteLayout.LayoutParams(Math.round(params.width / 2), params.height, 0, 0);
				break;
		}

		frontHalf.setLayoutParams(frontParams);
		backHalf.setLayoutParams(backParams);
	}
	
	//scale and move the container from one layout to another
	void animateContainer(AbsoluteLayout.LayoutParams from, AbsoluteLayout.LayoutParams to, boolean opening) {
		// Any running animation on container or backHalf is cleared first, so the new one starts
		// from the container's laid-out position.
		openPhotoView();
		
		float fromX = from.x;
		float fromY = from.y;
		float fromWidth = from.width;
		float fromHeight = from.height;
		float toX = to.x;
		float toY = to.y;
		float toWidth = to.width;
		float toHeight = to.height;
		
		AnimationSet set = new AnimationSet(true);
		if (fromWidth != toWidth || fromHeight != toHeight) {
			// Scaling pivots on the top-left corner: going from 200x100 to 400x300 scales by 2 and
			// 3, and a 50 px change in x becomes a 50 px translation. A part whose values don't
			// change is left out.
			set.addAnimation(new ScaleAnimation(1.0f, toWidth / fromWidth, 1.0f, toHeight / fromHeight, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f));
		}
		if (toX != fromX || toY != fromY) {
			set.addAnimation(new TranslateAnimation(0.0f, toX - fromX, 0.0f, toY - fromY));
		}
		// Fill is off, so the animated transform is dropped when the 200 ms end; the target layout
		// and opening flag go to ResizeAnimationListener.
		set.setDuration(200L);
		set.setFillEnabled(false);
		set.setFillAfter(false);
		set.setAnimationListener(new ResizeAnimationListener(this, to, opening));
		container.startAnimation(set);
	}
	
	private void loadFoldImage(String imageFile) {
		Art.loader.load(imageFile, null, new LoadCallback(this));
	}
	
	final void openPhotoView() {		
		if (container.getAnimation() != null) {
			container.clearAnimation();
		}
		if (backHalf.getAnimation() != null) {
			backHalf.clearAnimation();
		}
	}
	
	//show the back half and flip it forward
	void startFlip() {
		backHalf.setVisibility(VISIBLE);
		// foldDirection 0, 1, 2 and 3 map to Flipper codes 3, 1, 2 and 0; startReverseFlip uses
		// the same mapping with false.
		switch (foldDirection) {
			case 0 :
				flipper.flip(3, true);
				break;
			case 1 :
				flipper.flip(1, true);
				break;
			case 2 :
				flipper.flip(2, true);
				break;
			case 3 :
				flipper.flip(0, true);
				break;
		}
	}
	
	//show both halves and flip the back half in reverse
	void startReverseFlip() {
		frontHalf.setVisibility(VISIBLE);
		backHalf.setVisibility(VISIBLE);
		// 0 is a fully transparent color.
		container.setBackgroundColor(0);
		switch (foldDirection) {
			case 0 :
				flipper.flip(3, false);
				break;
			case 1 :
				flipper.flip(1, false);
				break;
			case 2 :
				flipper.flip(2, false);
				break;
			case 3 :
				flipper.flip(0, false);
				break;
		}
	}
	
	@Override
	public final void onReset() {
		super.onReset();
		
		if (image != null) {
			// The overlay built below reuses this view's layout params object, so it sits where
			// this view was.
			removeFromParent();
		
			// Without explicit bounds, the full size of contentView at origin 0,0 is used.
			if (layoutBounds == null) {
				layoutBounds = new Bounds(0, 0, contentView.getLayoutParams().width, contentView.getLayoutParams().height);
			}
			
			boundsParams = new AbsoluteLayout.LayoutParams(layoutBounds.size.width, layoutBounds.size.height, layoutBounds.origin.x, layoutBounds.origin.y);
			// These must be AbsoluteLayout.LayoutParams or the cast throws; all of the fold
			// geometry is derived from their size and position.
			originalParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
			
			//container
			container = new AbsoluteLayout(context);
			
			frontHalf = new FoldHalfView(context);
			frontHalf.showFirstHalf = true;
			frontHalf.direction = foldDirection;
			
			backHalf = new FoldHalfView(context);
			backHalf.setVisibility(GONE);
			backHalf.showFirstHalf = false;
			backHalf.direction = foldDirection;
			
			overlay = new FoldHalfView(context);
			overlay.showFirstHalf = true;
			overlay.direction = foldDirection;
			overlay.setLayoutParams(originalParams);
			
			switch (foldDirection) {
				case 0 :
					// The container doubles the view along foldDirection and grows up, right, down
					// or left from it: a 100x80 view at (10,200) with direction 0 gets a 100x160
					// container at (10,120).
					containerParams = new AbsoluteLayout.LayoutParams(originalParams.width, originalParams.height * 2, originalParams.x, originalParams.y - originalParams.height);
					break;
				case 1 :
					containerParams = new AbsoluteLayout.LayoutParams(originalParams.width * 2, originalParams.height, originalParams.x, originalParams.y);
					break;
				case 2 :
					containerParams = new AbsoluteLayout.LayoutParams(originalParams.width, originalParams.height * 2, originalParams.x, originalParams.y);
					break;
				case 3 :
					containerParams = new AbsoluteLayout.LayoutParams(originalParams.width * 2, originalParams.height, originalParams.x - originalParams.width, originalParams.y);
					break;
			}
			
			//relayout halves
			layoutHalves(containerParams);
			
			Context context = this.context;
			// The path joins basePath, the platform file separator and image.backgroundImage.
			loadFoldImage(new StringBuilder(String.valueOf(this.basePath)).append(File.separator).append(image.backgroundImage).toString());
			
			container.setLayoutParams(containerParams);
			
			//add container and overlay to main contentView
			contentView.addView(container);
			// The container starts hidden, so only the overlay shows after reset.
			container.setVisibility(GONE);
			
			contentView.addView(overlay);
			
			flipper = new Flipper(context, backHalf, new PageFlipListener(this));
			
			//build animation handlers
			overlay.setOnClickListener(new OverlayClickListener(this));
			container.setOnClickListener(new ImageClickListener(this));
		}
	}
	
	public FoldImageView(Context context) {
		super(context);
	}
}
