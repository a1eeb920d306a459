/*
 * Stacks a primary and a secondary view with only the primary shown at first, and reports the
 * primary to the controller's view tracker each time the animation starts.
 */
package com.belvilio.effectX.salmon.SalmonJiemaView;

import android.content.Context;
import android.view.View;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonJiemaView extends UIView
{
	public View primaryView;
	public View secondaryView;

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		if(primaryView!=null)
		{
			controller.getViewTracker().track(controller.getHostContext(),primaryView);
		}
	}

	@Override
	public final void onReset()
	{
		// Both views are required; if either is missing, nothing is added or wired.
		if(primaryView!=null&&secondaryView!=null)
		{
			this.addView(primaryView);
			this.addView(secondaryView);
			secondaryView.setVisibility(View.GONE);
			primaryView.setOnClickListener(new ItemAdapter(this));
			secondaryView.setOnClickListener(new AnimationEndListener(this));
		}
	}

	public SalmonJiemaView(Context context)
	{
		super(context);
	}
}
