/*
 * Builds a tabbed image view on reset. It only does so when the button and item lists are
 * non-empty and the same length. It then adds an image layout and the tab container in the order
 * tabsFirst picks, gives each button a click handler that carries its index, and shows the first
 * item's image with the first button highlighted.
 */
package com.belvilio.effectX.salmon.UIImageViewWithTabs;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;

import java.util.ArrayList;

public class UIImageViewWithTabs extends UIView {

	CommonAbsoluteLayout tabLayout;
	
	public Bounds tabFrame;
	public UIView tabContainer;
	
	public boolean tabsFirst;
	
	//array of SalmonButton
	public ArrayList tabButtons;
	//array of FadeItem
	public ArrayList tabViews;
	
	@Override public final void onReset() {
		// Both lists must be set, non-empty and equal in length, because button i pairs with item
		// i; otherwise reset adds nothing.
		if (tabViews != null && tabButtons != null && tabViews.size() > 0
				&& tabViews.size() == tabButtons.size()) {
			
			tabLayout = new CommonAbsoluteLayout(context);
			
			// Without tabFrame the image layout is added with default layout parameters.
			AbsoluteLayout.LayoutParams tabParams = null;
			if (tabFrame != null) {
				tabParams = new AbsoluteLayout.LayoutParams(
					tabFrame.size.width, tabFrame.size.height, tabFrame.origin.x, tabFrame.origin.y);
			}
			
			// Child order sets drawing order: with tabsFirst the image layout is added after the
			// tab container and so draws over it.
			if (tabsFirst) {
				if (tabContainer != null) {
					addView(tabContainer);
				}
				if (tabParams != null) {
					addView(tabLayout, tabParams);
				} else {
					addView(tabLayout);
				}
			} else {
				if (tabParams != null) {
					addView(tabLayout, tabParams);
				} else {
					addView(tabLayout);
				}
				if (tabContainer != null) {
					addView(tabContainer);
				}
			}
			
			//tab buttons
			for (int i = 0; i < tabButtons.size(); i++) {
				View v = (View)tabButtons.get(i);
				if (tabContainer != null) {
					tabContainer.addView(v);
				}
				// Each listener receives this view and the button's index i.
				v.setOnClickListener(new ItemAdapter(this, i));
			}
			
			//first
			FadeItem fi = (FadeItem)tabViews.get(0);
			// Index 0 is always shown first; the casts require a FadeItem here and a SalmonButton
			// at tabButtons index 0.
			loadImage(tabLayout, fi.image);
			((SalmonButton)tabButtons.get(0)).applyHighlightStyle();
		}
	}

	public UIImageViewWithTabs(Context context) {
		super(context);
	}
}
