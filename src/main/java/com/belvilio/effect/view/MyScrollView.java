/*
 * A ScrollView that reports its vertical scroll offset to a ScrollListener and, on each touch
 * event, may let its parent intercept again before the normal scroll handling runs.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import com.belvilio.effect.listener.ScrollListener;

public class MyScrollView extends ScrollView {

	private ScrollListener scrollListener = null; 
	

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public  boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override 
    protected void onScrollChanged(int x, int y, int l, int t) { 
    	super.onScrollChanged(x, y, l, t); 
        // The second parameter of onScrollChanged is the new vertical offset, and only it is
        // passed on.
        if(null != scrollListener) { 
        	scrollListener.onScroll(y);
        }
    } 
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // When the horizontal offset is 0, or the content's right edge meets the view's, the
        // parent may intercept again. The child at index 0 is read only when the offset is not 0,
        // and a parent must exist whenever the test passes.
        if( this.getScrollX() == 0 || 
        		( this.getChildAt(0).getWidth()== this.getScrollX()+ this.getWidth() )) {
              getParent().requestDisallowInterceptTouchEvent(false);
        }
        
        return super.onTouchEvent(ev);
    }
}
