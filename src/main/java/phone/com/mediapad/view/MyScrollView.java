/*
 * A ScrollView whose touch handling survives an IllegalArgumentException from ScrollView. The
 * error is logged, touchFailed is set, and the event is reported as neither intercepted nor
 * handled.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.belvilio.mmutils.Logger;

public class MyScrollView extends ScrollView {
	/**
	 * Public; it is set on any caught failure and never cleared in this class.
	 */
	public boolean touchFailed=false;
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result=false;
		try{
			 result  = super.onInterceptTouchEvent(ev);
		}catch(IllegalArgumentException e){
			Logger.logError("MyScrollView onInterceptTouchEvent Exception:"+e.getMessage(), e);
			touchFailed=true;
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result=false;
		try{
			 result  = super.onTouchEvent(ev);
		}catch(IllegalArgumentException e){
			Logger.logError("MyScrollView onTouchEvent Exception:"+e.getMessage(), e);
			touchFailed=true;
		}
		return result;
	}
}
