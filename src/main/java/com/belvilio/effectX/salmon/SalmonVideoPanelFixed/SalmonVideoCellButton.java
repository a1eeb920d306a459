/*
 * Cell button used by the video panel; its three lifecycle overrides only delegate to SalmonButton
 * and are final, so subclasses cannot change them.
 */
package com.belvilio.effectX.salmon.SalmonVideoPanelFixed;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class SalmonVideoCellButton extends SalmonButton {

	public String label;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}
	
	@Override
	public final void onReset() {
		super.onReset();
	}

	public SalmonVideoCellButton(Context context) {
		super(context);
	}
}
