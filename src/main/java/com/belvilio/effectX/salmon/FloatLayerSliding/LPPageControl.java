/*
 * Holds the item list that the sliding layer reads as its page titles; reset does nothing.
 */
package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.content.Context;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class LPPageControl extends UIView {
	public ArrayList items;

	@Override
	public final void onReset() {
		
		
	}

	public LPPageControl(Context context) {
		super(context);
	}
}
