/*
 * Lays out the cell of each entry in entries at a fixed position and gives each one a drag touch
 * listener. startAnimation2 publishes this view in the static current field, and stopAnimation
 * removes all children, rebuilds them through onReset and clears current. playEffect hides the
 * current entry's view, hands pendingView to the page controller and detaches it, then slides
 * movingCell from startPoint into the current entry's bounds.
 */
package com.belvilio.effectX.salmon.MoveEffectView;

import android.content.Context;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoveEffectView extends UIView {
	Bounds startPoint;
	UIView dragView;
	MoveEffectCellView dragCell;

	MoveEffectCellView movingCell;
	MoveEffectCellView targetCell;
	MoveEffectCellView sourceCell;
	CGPoint position;

	MoveEntry lastEntry;
	MoveEntry currentEntry;
	
	UIView pendingView;


	/**
	 * Points to the view whose animation was last started; stopAnimation sets it back to null.
	 */
	public static MoveEffectView current;

	@Override
	public final void startAnimation2() {
		super.startAnimation2();

		current = this;
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();

		if (getChildCount() > 0)
		{
			removeAllViews();
		}

		onReset();

		current = null;
	}

	@Override
	public final void onReset()
	{
		// With no entries, nothing is added, so after stopAnimation the view stays empty.
		if (entries == null || entries.isEmpty())
		{
			return;
		}

		for (int nCount = 0; nCount < entries.size(); nCount++)
		{
			MoveEntry entry = (MoveEntry)entries.get(nCount);

			if (entry.cell != null)
			{
				entry.cell.moved = true;

				// Known bounds place the cell; otherwise its current AbsoluteLayout params are
				// saved as bounds, so later resets put it back in the same place.
				if (entry.bounds != null)
				{
					entry.cell.setLayoutParams(new AbsoluteLayout.LayoutParams(entry.bounds.size.width, entry.bounds.size.height, entry.bounds.origin.x, entry.bounds.origin.y));
				}
				else
				{
					AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams)entry.cell.getLayoutParams();
					entry.bounds = new Bounds(param.x, param.y, param.width, param.height);
				}

			}


			if (entry.previousCell != null)
			{
				entry.previousCell.moved = false;
			}
			
			entry.cell.setOnTouchListener(new DragTouchListener(this));
			addView(entry.cell);
		}
	}

	public final void playEffect()
	{
		if (currentEntry != null && currentEntry.view != null)
		{
			currentEntry.view.setVisibility(View.INVISIBLE);
		}
		
		// The page controller updates with pendingView first, and only then is the view detached.
		if (pendingView != null)
		{
			controller.getPageController().updateView(true, pendingView);
			pendingView.removeFromParent();
		}
		
		if (movingCell != null)
		{
			movingCell.setVisibility(View.INVISIBLE);
			
			// Re-attaches the moving cell when it has no parent, for example after stopAnimation
			// removed all views.
			if (movingCell.getParent() == null)
			{
				addView(movingCell);
			}

			if (currentEntry != null && currentEntry.bounds != null && startPoint != null)
			{
				movingCell.setLayoutParams(new AbsoluteLayout.LayoutParams(currentEntry.bounds.size.width, currentEntry.bounds.size.height, currentEntry.bounds.origin.x, currentEntry.bounds.origin.y));

				// The animation starts at the offset from the target to startPoint and ends at
				// zero. For example, startPoint at (100, 50) and bounds at (40, 20) start the cell
				// 60 right and 30 down, then slide it into place over 300 ms.
				TranslateAnimation animation2 = new TranslateAnimation((float)(startPoint.origin.x - currentEntry.bounds.origin.x), 0, (float)(startPoint.origin.y - currentEntry.bounds.origin.y), 0);
				animation2.setDuration(300);
				movingCell.startAnimation(animation2);
			}
			
			movingCell.setVisibility(View.VISIBLE);
		}
	}
	
	public MoveEffectView(Context context) {
		super(context);
	}
	
	public ArrayList entries;
}
