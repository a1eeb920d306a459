/*
 * An AbsoluteLayout subclass that adds nothing beyond a constructor taking only a context.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class CommonAbsoluteLayout extends AbsoluteLayout{
	
	public CommonAbsoluteLayout(Context context)
	{
		super(context);
	}
}
