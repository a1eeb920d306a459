/*
 * A UIView whose onReset does nothing, so it adds no child views of its own.
 */
package com.belvilio.effectX.salmon.SalmonImageView;

import android.content.Context;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonImageView extends UIView
{
	@Override
	public final void onReset()
	{
	}

	public SalmonImageView(Context context)
	{
		super(context);
	}
}
