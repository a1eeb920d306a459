/*
 * A HorizontalScrollView with the three standard constructors, including a context-only one for
 * building it in code, whose touch events go straight to the superclass. onScrollChanged lets the
 * superclass update first, then checks the scrollListener field, which starts as null.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import standard.com.mediapad.h.ScrollListener;

public class ThumbHorizontalScrollView extends HorizontalScrollView {
	private ScrollListener scrollListener = null;

	public ThumbHorizontalScrollView(Context context) {
		super(context);
	}

	public ThumbHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning the superclass result keeps its drag and fling handling unchanged.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if( scrollListener != null) {
			ScrollListener listener = scrollListener;
		}
	}
}
