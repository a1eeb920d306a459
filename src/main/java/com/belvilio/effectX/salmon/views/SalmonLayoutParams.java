/*
 * AbsoluteLayout params that can be cloned and report their center point.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;

public class SalmonLayoutParams extends AbsoluteLayout.LayoutParams implements Cloneable{

	public SalmonLayoutParams(int w, int h, int x, int y) {
		super(w, h, x, y);
	}

	public SalmonLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		
	}
	
	/**
	 * Uses integer division. For example, x 10 and width 101 give a center x of 10 + 50 = 60.
	 */
	public final CGPoint getCenter(){
		return new CGPoint(x+width/2,y+height/2);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
