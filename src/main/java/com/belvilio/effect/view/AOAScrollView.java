/*
 * A vertical ScrollView meant to sit inside another ScrollView, sharing touch ownership with the
 * nearest enclosing ScrollView. On press it asks that outer view not to intercept, so this view
 * scrolls. During a drag that pushes past this view's top or bottom edge by more than 30 px it
 * hands the gesture back, and on release it clears the request. Vertical offsets go to an optional
 * ScrollListener, every touch sets the global ScrollFlags.touched flag, and each draw while
 * scrollPending is set and a handler exists starts a ScrollResetTask thread.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.belvilio.effect.listener.ScrollListener;
import com.belvilio.mmutils.Logger;
import com.belvilio.effect.core.ScrollFlags;

public class AOAScrollView extends ScrollView
{
    Handler handler;
    private ScrollListener scrollListener;
    int touchX;
    int touchY;
    /**
     * True from construction; while it stays true, every onDraw with a non-null handler starts
     * another reset thread, and clearScrollPending sets it false.
     */
    boolean scrollPending;
    /**
     * Raw screen coordinates where the current gesture started; -1 in both means no start point is
     * recorded yet.
     */
    int downX;
    int downY;

    public AOAScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scrollListener = null;
        scrollPending = true;
        downX = -1;
        downY = -1;
    }

    public AOAScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scrollListener = null;
        scrollPending = true;
        downX = -1;
        downY = -1;
    }

    /**
     * Static helper that stops onDraw from starting further reset threads by clearing
     * scrollPending on the given view.
     */
    static void clearScrollPending(AOAScrollView view)
    {
        view.scrollPending = false;
    }

    public final int getScrollRange()
    {
        return computeVerticalScrollRange();
    }

    public final void setScrollListener(ScrollListener scrolllistener2)
    {
        scrollListener = scrolllistener2;
    }

    public Handler getHandler()
    {
        return handler;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(scrollPending && handler != null)
            (new Thread(new ScrollResetTask(this))).start();
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        return super.onInterceptTouchEvent(motionevent);
    }

    /**
     * Only the new vertical offset j is reported; the horizontal values and the old offset are
     * dropped.
     */
    protected void onScrollChanged(int i, int j, int k, int l)
    {
        super.onScrollChanged(i, j, k, l);
        if(scrollListener != null)
            scrollListener.onScroll(j);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if(ScrollFlags.touched == false)
            ScrollFlags.touched = true;
        StringBuilder msg = new StringBuilder("Scoll:");
        msg.append(ScrollFlags.touched);
        Logger.debug(msg.toString());
        View v = this;
        // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; other actions only
        // reach the superclass.
        switch(motionevent.getAction())
        {
        case 1: // '\001'
        	// Climbs the ancestors until the next parent is a ScrollView, then clears its disallow
        	// request so the outer view may intercept again.
        	while(v.getParent() != null && v.getParent() instanceof ViewGroup) {
        		if (v.getParent() instanceof ScrollView) {
					System.out.println("----AOAScrollView ACTION_UP requestDisallowInterceptTouchEvent false");
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
        		v=(View) v.getParent();
        	}
            // Resetting to -1 lets the next MOVE capture a fresh start point even if its DOWN
            // never reaches this view.
            downX = -1;
            downY = -1;
            break;

        case 2: // '\002'
            touchX = (int)motionevent.getRawX();
            touchY = (int)motionevent.getRawY();
            // Happens only when DOWN was not delivered here; the first MOVE then becomes the start
            // point and the outer ScrollView is told not to intercept.
            if(downX == -1 && downY == -1)
            {
                downX = touchX;
                downY = touchY;
                while(v.getParent() != null && v.getParent() instanceof ViewGroup) {
            		if (v.getParent() instanceof ScrollView) {
    					System.out.println("----AOAScrollView ACTION_MOVE requestDisallowInterceptTouchEvent true");
    					v.getParent().requestDisallowInterceptTouchEvent(true);
    					break;
    				}
            		v=(View) v.getParent();
            	}
            }
            // At the top, a downward drag of more than 30 px (for example downY 500, touchY 535)
            // releases the outer view so it scrolls instead; if an earlier walk ran, v already
            // sits just below that ScrollView, so this walk stops at once.
            if(getScrollY() == 0)
            {
                if(touchY - downY > 30)
                {
                	while(v.getParent() != null && v.getParent() instanceof ViewGroup) {
                		if (v.getParent() instanceof ScrollView) {
        					System.out.println("----AOAScrollView ACTION_MOVE requestDisallowInterceptTouchEvent false");
        					v.getParent().requestDisallowInterceptTouchEvent(false);
        					break;
        				}
                		v=(View) v.getParent();
                	}
                    Logger.debug((new StringBuilder("AOAScrollView onTouchEvent:  ")).append(getScrollY()).append(" : ").append(getChildAt(0).getHeight()).append(" : ").append(getHeight()).toString());
                }
                
            }else
            if(getChildAt(0).getHeight() == getScrollY() + getHeight() && touchY - downY < -30)
            {
            	// At the bottom edge, where the child's height equals scrollY plus the view
            	// height, an upward drag of more than 30 px releases the outer ScrollView the same
            	// way.
            	while(v.getParent() != null && v.getParent() instanceof ViewGroup) {
            		if (v.getParent() instanceof ScrollView) {
    					System.out.println("----AOAScrollView ACTION_MOVE requestDisallowInterceptTouchEvent false");
    					v.getParent().requestDisallowInterceptTouchEvent(false);
    					break;
    				}
            		v=(View) v.getParent();
            	}
                Logger.debug((new StringBuilder("AOAScrollView onTouchEvent:  ")).append(getScrollY()).append(" : ").append(getChildAt(0).getHeight()).append(" : ").append(getHeight()).toString());
            }
            break;

        case 0: // '\0'
        	// On press the nearest outer ScrollView is barred from intercepting, so this view gets
        	// the move events that follow.
        	while(v.getParent() != null && v.getParent() instanceof ViewGroup) {
        		if (v.getParent() instanceof ScrollView) {
					System.out.println("----AOAScrollView ACTION_DOWN requestDisallowInterceptTouchEvent true");
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
        		v=(View)v.getParent();
        	}
            downX = (int)motionevent.getRawX();
            downY = (int)motionevent.getRawY();
            break;
        }
        // Whatever was decided above, the event still goes to ScrollView so normal scrolling runs.
        return super.onTouchEvent(motionevent);
    }
}
