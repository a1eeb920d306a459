/*
 * Shows text in a TextView that fills this view; onReset builds and attaches the TextView, and
 * setLabelText writes to it.
 */
package com.belvilio.effectX.salmon.UILabel;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.belvilio.effectX.salmon.views.UIView;

public class UILabel extends UIView {

	TextView label;

	@Override
	public final void onReset() {
		super.onReset();
		
		label = new TextView(context);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0);
		label.setLayoutParams(params);
		addView(label);
	}
	
	/**
	 * Must run after onReset, since label is null until then.
	 */
	public final void setLabelText(CharSequence text) {
		label.setText(text);
	}

	public UILabel(Context context) {
		super(context);
	}
		
}
