/*
 * A tabbed container that shows one content view at a time inside an inner layout. onReset builds
 * that layout and the tab container, wires each button to a click handler carrying its index, and
 * shows selectedIndex. selectTab swaps the shown content, highlights the matching button, and
 * starts or stops page animations on each content view. startAnimation2 and stopAnimation reapply
 * selectTab to selectedIndex, so onReset must run first to create contentLayout and tabParams.
 */
package com.belvilio.effectX.salmon.UIInteractionViewWithTabs;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.SalmonAudioButton.SalmonAudioButton;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

import java.util.ArrayList;

public class UIInteractionViewWithTabs extends UIView {

	public Bounds tabFrame;
	public UIView tabContainer;
	/**
	 * Shown on reset and reselected on start and stop; it must be a valid index into both lists.
	 */
	public int selectedIndex;
	
	public ArrayList tabButtons;
	public ArrayList contentViews;

	private CommonAbsoluteLayout contentLayout;
	public boolean tabsFirst;
	/**
	 * Last index passed to selectTab or set on reset.
	 */
	int currentIndex;
	
	AbsoluteLayout.LayoutParams contentParams;
	AbsoluteLayout.LayoutParams tabParams;
	
	/**
	 * With selected true only the chosen tab's content animates; every other tab's content is
	 * stopped and its button's background refreshed.
	 */
	void selectTab(int index, boolean selected) {
		
		currentIndex = index;
		
		// A button held in the shared static playingButton field is stopped before the switch.
		if (SalmonAudioButton.playingButton != null) {
			SalmonAudioButton.playingButton.stopAnimation();	
		}
		
		for (int i = 0; i < tabButtons.size(); i++) {
			if (i == index) {
				SalmonButton button = (SalmonButton)(tabButtons.get(i));
				button.applyHighlightStyle();
				if (selected) {
					controller.getAnimator().startAnimations(controller.getPage(), (View)contentViews.get(i));	
				} else {
					controller.getAnimator().stopAnimations(controller.getPage(), (View)contentViews.get(i));
				}
			} else {
				((UIView)(tabButtons.get(i))).refreshBackground();
				controller.getAnimator().stopAnimations(controller.getPage(), (View)contentViews.get(i));
			}
		}
		
		// Only one content view stays in contentLayout at a time.
		contentLayout.removeAllViews();
		
		// tabParams places the content at the layout's origin.
		contentLayout.addView((View)contentViews.get(index), tabParams);
	}
	
	/**
	 * Reselects selectedIndex, not currentIndex.
	 */
	@Override public final void startAnimation2() {
		super.startAnimation2();
		if (contentViews != null && tabButtons != null && contentViews.size() > 0
				&& contentViews.size() == tabButtons.size()) {
			selectTab(selectedIndex, true);
		}
	}
	
	@Override public final void stopAnimation() {
		super.stopAnimation();
		if (contentViews != null && tabButtons != null && contentViews.size() > 0
				&& contentViews.size() == tabButtons.size()) {
			selectTab(selectedIndex, false);
		}
	}
	
	@Override public final void onReset() {
		
		// Without equal, non-empty lists nothing is built, and start and stop skip selectTab too.
		if (contentViews != null && tabButtons != null && contentViews.size() > 0
				&& contentViews.size() == tabButtons.size()) {
			
			contentLayout = new CommonAbsoluteLayout(context);
			
			if (tabFrame != null) {
				contentParams = new AbsoluteLayout.LayoutParams(
					tabFrame.size.width, tabFrame.size.height, tabFrame.origin.x, tabFrame.origin.y);
			}
			
			// With tabsFirst, the content layout is added after the tab container and so draws
			// over it.
			if (tabsFirst) {
				if (tabContainer != null) {
					addView(tabContainer);
				}
				if (contentParams != null) {
					addView(contentLayout, contentParams);
				} else {
					addView(contentLayout);
				}
			} else {
				if (contentParams != null) {
					addView(contentLayout, contentParams);
				} else {
					addView(contentLayout);
				}
				if (tabContainer != null) {
					addView(tabContainer);
				}
			}
			
			// Uses tabFrame's size when set, otherwise matches the parent. Content fills
			// contentLayout from its own origin.
			tabParams = contentParams != null
				? new AbsoluteLayout.LayoutParams(contentParams.width, contentParams.height, 0, 0)
				: new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
			
			//tab buttons
			for (int i = 0; i < tabButtons.size(); i++) {
				View v = (View)tabButtons.get(i);
				if (tabContainer != null) {
					tabContainer.addView(v);
				}
				v.setOnClickListener(new ItemAdapter(this, i));
			}
			
			// Reset shows selectedIndex without touching animations; they start in
			// startAnimation2.
			contentLayout.addView((View)contentViews.get(selectedIndex), tabParams);
			((SalmonButton)tabButtons.get(selectedIndex)).applyHighlightStyle();
			currentIndex = selectedIndex;
		}
	}	

	public UIInteractionViewWithTabs(Context context) {
		super(context);
	}
}
