/*
 * A view that becomes clickable through a FlipButtonClickListener when view is set. Its
 * openPhotoView detaches and forgets the maskView.
 */
package com.belvilio.effectX.salmon.SalmonFlipButton;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilio.effectX.salmon.views.MaskView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

public class SalmonFlipButton extends UIView {
	
	public Bounds flipContent;
	public View view;
	
	MaskView maskView;
	
	public SalmonFlipButton(Context context) {
		super(context);
	}
	
	@Override
	public final void onReset() {
		if (view != null) {
			setOnClickListener(new FlipButtonClickListener(this));
		}
	}
	
	public final void openPhotoView() {
		// With no maskView held this does nothing, so repeat calls do nothing.
		if (maskView != null) {
			if (maskView.getParent() != null) {
				((ViewGroup)maskView.getParent()).removeView(maskView);
			}
			maskView = null;
		}
	}

}
