/*
 * A UIView subclass that starts hidden, does nothing on reset, and keeps the base start and stop
 * animation behaviour.
 */
package com.belvilio.effectX.salmon.UIImageView;

import android.content.Context;

import com.belvilio.effectX.salmon.views.UIView;

public class UIImageView extends UIView {
    public UIImageView(Context context) {
        super(context);
        // Starts hidden.
        this.visible = false;
    }

	@Override public final void onReset() {
	}
	
	@Override public final void startAnimation2() {
		super.startAnimation2();
	}
	
	@Override public final void stopAnimation() {
		super.stopAnimation();
	}
}
