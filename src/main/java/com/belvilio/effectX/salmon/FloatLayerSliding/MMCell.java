package com.belvilio.effectX.salmon.FloatLayerSliding;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class MMCell extends SalmonButton {
	/**
	 * The label is used as the pager data entry for this cell in FloatLayerSliding.
	 */
	public String label;

	@Override
	public final void onReset() {
		super.onReset();
		
	}
}
