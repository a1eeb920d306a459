/*
 * Lays out the tab content views and their tab buttons, shows page selectedIndex on every content
 * view, highlights the matching button and gives each button a ButtonStyle click listener that
 * holds its index.
 */
package com.belvilio.effectX.salmon.UITabSwitchView;

import android.content.Context;
import android.view.View;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class UITabSwitchView extends UIView {

	public ArrayList tabContents;
	public ArrayList tabButtons;
	public int selectedIndex;
	
	@Override
	public final void onReset() {
		removeAllViews();
		
		if (tabContents != null) {
			// Each tabContents entry must be a UIContentSwitchView and each tabButtons entry a
			// SalmonButton, or the casts throw ClassCastException; an out-of-range selectedIndex
			// shows no page.
			for (int index = 0; index < tabContents.size(); ++index) {
				addView((View)tabContents.get(index));
				((UIContentSwitchView)tabContents.get(index)).showPageImmediately(selectedIndex);
			}
		}
		if (tabButtons != null) {
			for (int index = 0; index < tabButtons.size(); ++index) {
				addView((View)tabButtons.get(index));
				if (index == selectedIndex) ((SalmonButton)tabButtons.get(index)).applyHighlightStyle();
				((SalmonButton)tabButtons.get(index)).setOnClickListener(new ButtonStyle(this, index));
			}
		}
	}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}

	public UITabSwitchView(Context context) {
		super(context);
	}
	
}
