package com.belvilio.effectX.salmon.UIButton;

import android.content.Context;

import com.belvilio.effectX.salmon.views.UIView;

/** The base of the effect buttons: a view whose look is a picture of the page's folder. */
public class UIButton extends UIView {
	public UIButton(Context context) {
		super(context);
	}

	/** Shows the picture (a name in the page's folder) as the button's background. */
	public final void setBackgroundImage(String image) {
		// This method is final, so every effect button sets its background the same way.
		loadImage(this, image);
	}
}
