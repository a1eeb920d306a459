/*
 * A ViewPager whose two touch overrides return ViewPager's own results unchanged, whether or not a
 * PagerInterceptListener is set. Touch handling is therefore the same as a plain ViewPager.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerExt extends ViewPager {
    private PagerInterceptListener listener;

    public ViewPagerExt(Context context) {
        super(context);
    }

    public ViewPagerExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            PagerInterceptListener currentListener = listener;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
