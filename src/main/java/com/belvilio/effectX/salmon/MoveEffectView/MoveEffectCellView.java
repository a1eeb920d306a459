/*
 * Image cell with a public moved flag that MoveEffectView sets and clears when it resets its
 * entries.
 */
package com.belvilio.effectX.salmon.MoveEffectView;

import android.content.Context;

import com.belvilio.effectX.salmon.UIImageView.UIImageView;

public class MoveEffectCellView extends UIImageView
{
	public boolean moved;
	
	public MoveEffectCellView(Context context)
	{
		super(context);
	}
}
