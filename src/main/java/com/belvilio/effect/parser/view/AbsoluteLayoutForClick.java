/*
 * Absolute layout that logs each touch event it sees and, while gestureEnabled is true, feeds
 * intercepted events to its gesture detector without intercepting them, so the children still
 * receive them; its own touch handling is the plain AbsoluteLayout behaviour.
 */
package com.belvilio.effect.parser.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.belvilio.mmutils.Logger;

public class AbsoluteLayoutForClick extends AbsoluteLayout{

    GestureDetector gestureDetector;
    public boolean gestureEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        Logger.debug("AbsoluteLayoutForClick onInterceptTouchEvent:" + ev.getAction());

        if(gestureEnabled) {
            // The detector's return value is ignored, so a recognised gesture never changes
            // whether the event is intercepted.
            gestureDetector.onTouchEvent(ev);
        }

        // Never intercept; the children still receive the event
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Logger.debug("AbsoluteLayoutForClick onTouchEvent:" + event.getAction());
        return super.onTouchEvent(event);

    }

    protected AbsoluteLayoutForClick(Context context) {
        super(context);

    }

}
