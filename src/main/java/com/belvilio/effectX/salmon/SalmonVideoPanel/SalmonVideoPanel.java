/*
 * Adds nothing to SalmonVideoPanelFixed beyond a Context constructor, so it behaves exactly like
 * that panel.
 */
package com.belvilio.effectX.salmon.SalmonVideoPanel;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonVideoPanelFixed.SalmonVideoPanelFixed;

public class SalmonVideoPanel extends SalmonVideoPanelFixed {
	

	public SalmonVideoPanel(Context context) {
		super(context);
	}
}
