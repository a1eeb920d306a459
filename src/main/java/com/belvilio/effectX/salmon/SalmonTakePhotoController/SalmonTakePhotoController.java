/*
 * On reset, adds photoButton as a child and gives it a PhotoClickListener, but only when photoTag
 * is non-empty and a button is set; otherwise the reset adds nothing.
 */
package com.belvilio.effectX.salmon.SalmonTakePhotoController;

import android.content.Context;
import android.view.View;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonTakePhotoController extends UIView {
	public String photoTag;
	public View photoButton;
	
	@Override
	public final void onReset() {
		if (photoTag != null && !"".equals(photoTag) && photoButton != null) {
			addView(photoButton);
			photoButton.setOnClickListener(new PhotoClickListener(this));
		}
	}

	public SalmonTakePhotoController(Context context) {
		super(context);
	}
}
