/*
 * Sets a button's background from one of three optional styles and records the one applied in
 * state: 0 for normal, 1 for pressed, 2 for highlighted. A style with an empty imageName gives a
 * transparent background; otherwise its imagePath is loaded. Without a normal style,
 * refreshBackground falls back to backgroundImage, then backgroundColor, then transparent.
 * stopAnimation and onReset both return to the normal style.
 */
package com.belvilio.effectX.salmon.SalmonButton;

import android.content.Context;
import android.graphics.Color;

import com.belvilio.effectX.salmon.UIButton.UIButton;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;

/**
 * Button with normal, pressed and selected background styles.
 */
public class SalmonButton extends UIButton {
	public int state;
	public FadeItem selectedStyle;
	public FadeItem pressedStyle;
	public FadeItem normalStyle;
	@Override
	public void startAnimation2() {
		super.startAnimation2();
	}
	@Override
	public final void refreshBackground() {
		if (backgroundImage == null || "".equals(backgroundImage)) {
			// -41815185 marks an unset background color
			if (backgroundColor != -41815185) {
				this.setBackgroundColor(backgroundColor);
			} else {
				this.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			this.setBackgroundImage(backgroundImage);
		}
	}
	@Override
	public void stopAnimation() {
		super.stopAnimation();
		this.applyNormalStyle();
	}
	@Override
	public void onReset() {
		super.onReset();
		this.applyNormalStyle();
	}
	public void applyNormalStyle() {
		state = 0;
		if (this.normalStyle != null) {
			if ("".equals(this.normalStyle.imageName)) {
				this.setBackgroundColor(Color.TRANSPARENT);
			} else {
				this.setBackgroundImage(this.normalStyle.imagePath);
			}
		} else {
			this.refreshBackground();
		}
	}

	public final void applyPressedStyle() {
		state = 1;
		// When pressedStyle is null, only state changes and the background stays as it was.
		// applyHighlightStyle behaves the same way for selectedStyle.
		if (this.pressedStyle != null) {
			if ("".equals(this.pressedStyle.imageName)) {
				this.setBackgroundColor(Color.TRANSPARENT);
			} else {
				this.setBackgroundImage(this.pressedStyle.imagePath);
			}
		}
	}
	public void applyHighlightStyle() {
		state = 2;
		if (this.selectedStyle != null) {
			if ("".equals(this.selectedStyle.imageName)) {
				this.setBackgroundColor(Color.TRANSPARENT);
			} else {
				this.setBackgroundImage(this.selectedStyle.imagePath);
			}
		}
	}
	public SalmonButton(Context context) {
		super(context);
	}
}
