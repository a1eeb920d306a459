/*
 * Shows the highlight in place of the normal style: when a normal style exists, applyNormalStyle
 * clears selectedStyle and applies the highlight. An enabled highlight paints black with its alpha
 * scaled to 0..255, so 0.4 gives 102. Otherwise the parent's selected-style handling runs, which
 * changes nothing visible once selectedStyle is null.
 */
package com.belvilio.effectX.salmon.SalmonButtonAutoHighlighted;

import android.content.Context;
import android.graphics.Color;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

/**
 * Button that shows its highlighted style automatically
 * 
 */
public class SalmonButtonAutoHighlighted extends SalmonButton {

	public SalmonButtonAutoHighlighted(Context context) {
		super(context);
	}

	/** highlight overlay; when enabled, a black background with the given alpha */
	public HighlightSettings highlight;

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

	@Override
	public final void applyNormalStyle() {
		state = 0;
		if (this.normalStyle != null) {
			// Both branches of applyHighlightStyle set state to 2, overwriting the 0 set above.
			this.selectedStyle = null;
			this.applyHighlightStyle();
		} else {
			this.refreshBackground();
		}
	}

	@Override
	public final void applyHighlightStyle() {
		if (this.highlight != null && this.highlight.enabled) {
			state = 2;
			this.setBackgroundColor(Color.argb((int) (this.highlight.alpha * 255), 0, 0, 0));
		} else {
			super.applyHighlightStyle();
		}
	}

}
