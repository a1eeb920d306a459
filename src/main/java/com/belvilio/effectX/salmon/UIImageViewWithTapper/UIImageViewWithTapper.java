/*
 * A UIView subclass whose reset does nothing, with only a context constructor.
 */
package com.belvilio.effectX.salmon.UIImageViewWithTapper;

import android.content.Context;

import com.belvilio.effectX.salmon.views.UIView;

public class UIImageViewWithTapper extends UIView {
	@Override public final void onReset() {
	}	

	public UIImageViewWithTapper(Context context) {
		super(context);
	}
}
