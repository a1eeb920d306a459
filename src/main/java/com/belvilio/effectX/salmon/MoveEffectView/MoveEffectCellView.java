package com.belvilio.effectX.salmon.MoveEffectView;

import com.belvilio.effectX.salmon.UIImageView.UIImageView;

public class MoveEffectCellView extends UIImageView
{
	public boolean moved;
	
	protected MoveEffectCellView()
	{
		super(null);
	}
}
