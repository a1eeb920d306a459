/*
 * A vertical ScrollView whose touch overrides hand events straight to ScrollView, so scrolling and
 * flinging work as in the platform view. onScrollChanged runs the superclass first, then checks
 * the scrollListener field, which starts as null.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import standard.com.mediapad.h.ScrollListener;

public class MyThumbScrollView extends ScrollView {
    private ScrollListener scrollListener = null;

    public MyThumbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyThumbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev) {
        return super.onInterceptTouchEvent( ev);
    }

    @Override
    public boolean onTouchEvent( MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l and t are the new horizontal and vertical offsets, and oldl and oldt are the previous
        // ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            ScrollListener listener = this.scrollListener;
        }
    }
}
