/*
 * A two-sided view whose faces are subView and a black container holding moviePlayer, which is
 * hidden at first. onReset needs both faces and builds the container. It wires each face's button
 * to a listener given this view, and prepares two 500 ms 3D flip animations about the view's
 * centre.
 */
package com.belvilio.effectX.salmon.SalmonFlipView;

import android.content.Context;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.Flip3dAnimation;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.HardwareUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SalmonFlipView extends UIView {
	public SalmonFlipViewSubViewWithButton subView;
	public SalmonFlipMoviePlayerView moviePlayer;
	
	/**
	 * Hide the movie player at FLIP
	 */
	public CommonAbsoluteLayout container;
	
	/**
	 * Null until onReset has run with both faces set.
	 */
	Flip3dAnimation frontFlip;
	Flip3dAnimation backFlip;
	
	public SalmonFlipView(Context context) {
		super(context);
	}
	
	@Override
	public final void onReset() {
		
		if (subView != null && moviePlayer != null) {

			// On software-layer devices the layer type is cleared on this view and on its parent,
			// or on contentView when the view is not yet attached.
			if (HardwareUtils.useSoftwareLayers()) {
				this.setLayerType(View.LAYER_TYPE_NONE, null);
				if (getParent() == null) {
					contentView.setLayerType(View.LAYER_TYPE_NONE, null);
				} else {
					((View)getParent()).setLayerType(View.LAYER_TYPE_NONE, null);
				}
			}
			
			container = new CommonAbsoluteLayout(context);
			AbsoluteLayout.LayoutParams alt = new AbsoluteLayout.LayoutParams(
					getLayoutParams().width,
					getLayoutParams().height, 
					0, 0);
			container.setLayoutParams(alt);
			container.setBackgroundColor(Color.BLACK);

			container.addView(moviePlayer);
			container.setVisibility(View.GONE);
			// The container is added before subView, so subView draws above it.
			addView(container);
			
			addView(subView);
			subView.button.setOnClickListener(new SubViewButtonClickListener(this));
			
			moviePlayer.button.setOnClickListener(new MoviePlayerButtonClickListener(this));
			
			// frontFlip turns from 0° to 90° and backFlip from 0° to −90°, both about the centre,
			// e.g. a 400×300 view pivots at (200, 150).
			frontFlip = new Flip3dAnimation(0, 90, getLayoutParams().width / 2, getLayoutParams().height / 2, false, true);
			frontFlip.setDuration(500);
			frontFlip.setInterpolator(new AccelerateDecelerateInterpolator());
			frontFlip.setAnimationListener(new StartFrameClickListener(this));
	
			backFlip = new Flip3dAnimation(0, -90, getLayoutParams().width / 2, getLayoutParams().height / 2, false, true);
			backFlip.setDuration(500);
			backFlip.setInterpolator(new AccelerateDecelerateInterpolator());
			backFlip.setAnimationListener(new ButtonStyle(this));
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		
		// resumePlayback pauses the movie and shows its controls, so it rests while its page is left.
		if (moviePlayer != null) {
			moviePlayer.resumePlayback();
		}
	}
}
