/*
 * A view that either appends children and puts button inside each one (wrapContent), or keeps
 * button as its last child and adds it on reset.
 */
package com.belvilio.effectX.salmon.SalmonFlipView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.UIView;

public class SalmonFlipViewSubViewWithButton extends UIView {

	public SalmonButton button;
	public boolean wrapContent;
	
	public SalmonFlipViewSubViewWithButton(Context context) {
		super(context);
	}
	
	@Override
	public void addView(View child) {
		if (wrapContent) {
			super.addView(child);
			
			// This fails when the child is not a ViewGroup or the button already has a parent, and
			// the error is ignored.
			try {
				((ViewGroup)child).addView(button);
			} catch (Exception e) {
				// child cannot hold the button
			}
		} else {
			// keep the button as the topmost child
			super.addView(child, getChildCount() - 1);
		}
	}
	
	@Override
	public final void onReset() {
		if (!wrapContent) {
			if (button != null) {
				addView(button);
			}
		} 
	}
	
}
