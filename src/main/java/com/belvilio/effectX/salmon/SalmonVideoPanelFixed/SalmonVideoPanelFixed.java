/*
 * Panel that shows a list of SalmonVideoCellButton children and tears down an attached
 * MoviePlayer. onReset clears any existing children, then tags each button with analytics text
 * when stats are enabled, gives it a CellClickListener bound to this panel, and adds it as a
 * child. stopAnimation releases the player and removes its view when that view is attached, drops
 * the reference, and returns every button to its normal style.
 */
package com.belvilio.effectX.salmon.SalmonVideoPanelFixed;

import android.content.Context;
import android.annotation.TargetApi;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

import java.util.ArrayList;

@TargetApi(11)
public class SalmonVideoPanelFixed extends UIView {

	AbsoluteLayout.LayoutParams originalParams;
	AbsoluteLayout.LayoutParams boundsParams;
	
	public Bounds bounds;
	/**
	 * Raw list; each element is cast to SalmonVideoCellButton, so any other type throws
	 * ClassCastException.
	 */
	public ArrayList buttons;
	public MoviePlayer moviePlayer;
	
	SalmonVideoCellButton cellButton;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		
		// The player is released only while its view still has a parent; otherwise the reference
		// is kept as it is.
		if (moviePlayer != null && moviePlayer.playerView.getParent() != null) {
			moviePlayer.release();
			removeView(moviePlayer.playerView);
			moviePlayer = null;
		}
		
		if (buttons != null && !buttons.isEmpty()) {
         	for (int i = 0; i < buttons.size(); i++) {
         		((SalmonVideoCellButton)buttons.get(i)).applyNormalStyle();
         	}
		}
	}
	
	@Override
	public final void onReset() {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		
	 	if (buttons != null && !buttons.isEmpty()) {
	 		
	 		// Both sets of params are built only when there are buttons; bounds must be non-null
	 		// at this point or this line throws.
	 		originalParams = (AbsoluteLayout.LayoutParams)getLayoutParams();
	 	 	boundsParams = new AbsoluteLayout.LayoutParams(bounds.size.width, bounds.size.height, bounds.origin.x, bounds.origin.y);
	 	 	
	     	for (int i = 0; i < buttons.size(); i++) {
	     		SalmonVideoCellButton button = (SalmonVideoCellButton)buttons.get(i);
	     		if (statsEnabled) {
	     			if (button != null) {
	     				// The tag text joins the three stats fields with colons, for example name
	     				// a, category b and event c give "a:b:c".
	     				button.setTag(R.id.tag_analytics_data, new StringBuilder(String.valueOf(statsName)).append(":").append(statsCategory).append(":").append(statsEvent).toString());
	     			}
	     		}
	     		button.setOnClickListener(new CellClickListener(this, button));
	     		addView(button);
	     	}
	 	}
	}
	
	public SalmonVideoPanelFixed(Context context) {
		super(context);
	}
}
