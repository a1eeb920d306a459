/*
 * A ViewFlipper that switches between its first two children on horizontal flings. Each event it
 * sees goes to a GestureDetector whose listener is this flipper, and onFling flips when the
 * horizontal travel exceeds 120 px. onInterceptTouchEvent takes the gesture from a child only at
 * ACTION_UP, and only after a large enough horizontal move, so taps and moves still reach
 * children.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import phone.com.mediapad.R;

public class MyViewFlipper extends ViewFlipper implements OnGestureListener{
	private int downX = 0;  
	private int downY = 0;
	private GestureDetector gestureDetector;
	//滑动的检测 
	private int touchSlop; 
	public MyViewFlipper(Context context) {
		super(context);
		initFlipper();
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlipper();
	}

	private void initFlipper(){
		ViewConfiguration configuration = ViewConfiguration.get(getContext());  
		touchSlop =configuration.getScaledTouchSlop();
		// This flipper is its own gesture listener. Events reach the detector through
		// onInterceptTouchEvent and onTouchEvent below.
		gestureDetector = new GestureDetector(this);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		/**
		 * 当手指从右至左滑动的时候，e1.getX() - e2.getX() 应该是大于FLING_MIN_DISTANCE
		 */
		final int FLING_MIN_DISTANCE = 120;
		// 向左滑动（当前View加一）
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
			// The animations are set before the index check, so a fling that does not flip still
			// leaves them as the next transition.
			this.setInAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.push_left_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.push_left_out));
			// Only child 0 advances, so a left fling never moves past index 1.
			if (this.getDisplayedChild() == 0) {
				this.showNext();
			}
			
			
		}
		// 向右滑动（当前View减一）
		else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
			this.setInAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.push_right_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.push_right_out));
			// Only child 1 goes back; a right fling on child 0 does nothing.
			if (this.getDisplayedChild() == 1) {
				this.showPrevious();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		boolean intercept=false;
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX=(int)ev.getX();
				downY=(int)ev.getY();
				intercept=false;
				break;
			case MotionEvent.ACTION_MOVE:
				intercept=false;
				break;
			case MotionEvent.ACTION_UP:
				int upX=(int)ev.getX();
				int upY=(int)ev.getY();
				int disX=upX-downX;
				// An exactly unchanged X or Y is never intercepted, even after a long swipe that
				// keeps the same Y.
				if(upX==downX||upY==downY){
					intercept=false;
				}else{
					//滑动总量超过阀值才可以滑动
					int disXAbs=Math.abs(disX);
					// Example: a down at x=300 and an up at x=150 with a different y give
					// |dx|=150, which is above 120; the gesture is taken if 150 also reaches
					// touchSlop, and the child then receives ACTION_CANCEL.
					if(disXAbs>120&&disXAbs>=touchSlop){	
						intercept=true;
					}else{
						intercept=false;
					}
				}
				break;
		}
		return intercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The down event already reached the detector in onInterceptTouchEvent. Every later touch
		// event that reaches the flipper goes to the detector, which calls onFling above.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return gestureDetector.onTouchEvent(event);
	}
}
