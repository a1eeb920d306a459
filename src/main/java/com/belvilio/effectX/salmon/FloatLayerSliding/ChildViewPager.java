/*
 * A ViewPager that takes every touch itself and decides on each move whether its parent may take
 * over. On a mostly horizontal drag it keeps the gesture, unless it is on the first page dragging
 * right or on the last page dragging left; in those cases it lets the parent intercept. An up
 * event at exactly the down position counts as a tap and goes to tapListener instead of the pager.
 */
package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    TapListener tapListener;
    
    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting sends every event, including those aimed at child views, to
        // onTouchEvent.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();

            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int abs = (int) (currentPoint.x - downPoint.x);
            int absY = (int) (currentPoint.y - downPoint.y);
            // An adapter must be set before touches arrive; with 5 pages, endPos is 4.
            int endPos = getAdapter().getCount() - 1;
            if (Math.abs(abs) > Math.abs(absY)) {
                if (abs > 0 && getCurrentItem() == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (abs < 0 && (getCurrentItem() == endPos)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                if (Math.abs(abs) < Math.abs(absY)) {
                }
            }
        }
        // A tap consumes the up event without passing it to the pager, and a cancel hands
        // interception back to the parent.
        if (event.getAction() == MotionEvent.ACTION_UP && downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
            if(tapListener != null) {
                tapListener.onTap();
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return super.onTouchEvent(event);
        }
        return true;
    }
    
    
}
