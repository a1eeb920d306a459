/*
 * Shows pageSource's items in a ViewPager that opens on a page far from zero and goes back to that
 * page whenever the animation stops.
 */
package com.belvilio.effectX.salmon.SalmonInfiniteView;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonInfiniteView extends UIView
{
	public StartFrameClickListener pageSource;
	
	private ViewPager pager;
	
	private int startPosition;
	private ItemAdapter adapter;

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
	}

	@Override
	public final void stopAnimation()
	{
		super.stopAnimation();
		// pager stays null when reset found no items, so there is nothing to rewind.
		if(pager!=null)
		{
			pager.setCurrentItem(startPosition);
		}
	}

	@Override
	public final void onReset()
	{
		if(pageSource!=null&&pageSource.items!=null&&!pageSource.items.isEmpty())
		{
			// start far from the first page so paging can go on in both directions
			startPosition=pageSource.items.size()*500;
			// For example, 4 items give a startPosition of 2000, and stopAnimation returns to that
			// same page.
			pager=new ViewPager(this.context);
			pager.setOnTouchListener(new AnimationEndListener(this));
			adapter=new ItemAdapter(this.context,this.basePath,pageSource.items);
			pager.setAdapter(adapter);
			this.addView(pager);
			pager.setCurrentItem(startPosition);
		}
	}

	public SalmonInfiniteView(Context context)
	{
		super(context);
	}
}
