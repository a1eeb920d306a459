/*
 * A landscape-named subclass of the URL-opening button that adds no fields or behaviour and only
 * forwards its constructor.
 */
package com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafariLandscape;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafari.SalmonButtonOpenURLinSafari;

public class SalmonButtonOpenURLinSafariLandscape extends SalmonButtonOpenURLinSafari {
	

	public SalmonButtonOpenURLinSafariLandscape(Context context) {
		super(context);
	}
}
