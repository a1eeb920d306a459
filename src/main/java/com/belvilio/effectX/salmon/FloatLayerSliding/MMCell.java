/*
 * A button with a label that the sliding layer feeds to its pager; reset only calls the base
 * reset.
 */
package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class MMCell extends SalmonButton {
	public String label;

	public MMCell(Context context) {
		super(context);
	}

	@Override
	public final void onReset() {
		super.onReset();
		
	}
}
