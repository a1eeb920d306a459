/*
 * A ViewPager whose interception of child touches can be switched off by pagingLocked. It also
 * treats an exception thrown by ViewPager's own interception as a request to intercept.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SalmonViewPager extends ViewPager {
    private boolean swipeDisabled = false;
    private boolean pagingLocked = false;

    public SalmonViewPager(Context context) {
        super(context);
    }

    public SalmonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!pagingLocked) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                // Any exception from ViewPager makes the pager claim the gesture rather than let
                // it propagate.
                return true;
            }
        } else {
            // While locked, children keep every touch; the pager's own onTouchEvent is not
            // overridden.
            return false;
        }
    }
}
