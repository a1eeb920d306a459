/*
 * Intercepts touch and back-key input for the activities built on it, so that a fast horizontal
 * swipe or the back key can close the screen. dispatchTouchEvent takes one of two paths. With
 * pinch enabled, it tracks one- and two-finger state, reports down, pinch and up to the
 * GestureListener, and tests for a swipe on each move. Otherwise it tests for a swipe once, when
 * the finger lifts. A right swipe and the back key both notify the BackListener, finish the
 * activity and play enterAnim/exitAnim; a left swipe calls onSwipeLeft.
 */
package phone.com.mediapad.act;

import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;

import phone.com.mediapad.R;
import com.belvilio.mmutils.DipConverter;

/**
 * 通用的 activity，在这里统一处理一些通用功能，如触摸
 */
public class CommonAct extends BaseAct {

    /** 监听返回事件 */
    private BackListener backListener;

    /** 监听 gesture 事件 */
    private GestureListener gestureListener;

    /** 是否开启左右滑动事件 */
    private boolean swipeEnabled = true;

    /** 是否处理返回键 */
    private boolean backKeyEnabled = true;

    /** 是否处理 gestrue */
    private boolean pinchEnabled = false;

    /** activity 进入的动画 */
    protected int enterAnim = R.anim.stand;

    /** activity 退出的动画 */
    protected int exitAnim = R.anim.push_right_out;

    /**
     * Times in milliseconds from System.currentTimeMillis. A swipe counts only while upTime -
     * downTime is under 400; setting downTime to 0 makes that gap far larger, so no swipe can
     * fire.
     */
    private long upTime;
    private long downTime;
    /** 当前的 X 坐标 */
    private float currentX = 0;
    /** 当前的 Y 坐标 */
    private float currentY = 0;
    /** 手指按下的 X 坐标 */
    private float downX = 0;
    /** 手指按下的 Y 坐标 */
    private float downY = 0;

    /**
     * lastPinchDistance is the baseline each move is compared against, and it moves forward only
     * when a change passes 5 px.
     */
    private float currentPinchDistance;
    private float lastPinchDistance;

    /**
     * Euclidean distance between pointer 0 and pointer 1; the event must hold at least two
     * pointers, since MotionEvent rejects a pointer index beyond its pointer count.
     */
    private static final float getPinchDistance(MotionEvent event)   {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
    
    /** 向左滑动 */
    protected void onSwipeLeft() {

    }
    
    /** 不允许左右滑动触发事件 */
    public final void disableSwipe() {
        swipeEnabled = false;
    }
    /** 允许处理 gestrue 事件 */
    public final void enablePinch() {
        pinchEnabled = true;
    }
    
	public final void setBackListener(BackListener listener) {
		backListener = listener;
	}
	
	public final void setGestureListener(GestureListener listener) {
		gestureListener = listener;
	}
	
    public final int stateNone = 0;
	public final int stateSingleTouch = 1;
	public final int statePinch = 2;

    /** 0 表示无缩放，1 表示两指张开，2 表示两指收拢 */
    private int pinchDirection = 0;
	private int touchState = stateNone;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(pinchEnabled) {
            // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // for any finger match their cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            	pinchDirection = 0;
                touchState = stateSingleTouch;
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = System.currentTimeMillis();
                // If the event already holds two pointers, the pinch baseline is taken and
                // downTime is zeroed, so this gesture can never count as a swipe.
                if (event.getPointerCount() == 2) {
                    lastPinchDistance = getPinchDistance(event);
                    downTime = 0;
                }
                if (gestureListener != null)
                	gestureListener.onDown();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts pinch mode only when the fingers are more than 10 px
                // apart.
                if (getPinchDistance(event) > 10f) {
                	touchState = statePinch;
                    lastPinchDistance = getPinchDistance(event);
                }
                break;
            // ACTION_UP has no break and falls into the ACTION_POINTER_UP case, so both end the
            // touch state. onUp fires only when the event holds a single pointer, which is the
            // case when the last finger lifts.
            case MotionEvent.ACTION_UP:
            	touchState = stateNone;
            case MotionEvent.ACTION_POINTER_UP:
            	touchState = stateNone;
	            if (event.getPointerCount() == 1) {
	            	if (gestureListener != null)
		            	gestureListener.onUp(pinchDirection);
	            }
                break;
            case MotionEvent.ACTION_MOVE:
            	if (touchState == statePinch) {
	            	if (getPinchDistance(event) > 10f) {
	                    currentPinchDistance = getPinchDistance(event);
	                    if ((currentPinchDistance - lastPinchDistance) != 0) {
	                        float offset = currentPinchDistance - lastPinchDistance;
	                        // Example: a baseline of 200 and a new distance of 207 give an offset
	                        // of 7, so the direction becomes 1, the baseline moves to 207 and
	                        // onPinch fires; a distance of 203 changes nothing.
	                        if (Math.abs(offset) > 5f) {
	                        	if (offset > 0)
	                        		pinchDirection = 1;
	                        	else
	                        		pinchDirection = 2;
	                            lastPinchDistance = currentPinchDistance;
	                            if (gestureListener != null)
	        		            	gestureListener.onPinch();
	                        }
	                    }
	            	}
            	} else if (touchState == stateSingleTouch && swipeEnabled) {
		        	currentX = event.getRawX();
		            currentY = event.getRawY();
		            upTime = System.currentTimeMillis();
		            if(upTime - downTime < 400) {
		                // A purely vertical move makes the ratio infinite or NaN, and either fails
		                // the under-45° test. Example: dx 400 and dy 100 give atan(0.25) ≈ 0.245
		                // rad, which is below π/4 ≈ 0.785.
		                double t = Math.atan((currentY - downY) / (currentX - downX));
		                if(downX + DipConverter.dipToPx(150) < currentX && Math.abs(t) < Math.PI / 4) {
		                    if (backListener != null)
		                        backListener.onBack();
		                    finish();
		                    overridePendingTransition(enterAnim, exitAnim);
		                    // Zeroing downTime stops later moves of the same gesture from firing
		                    // the swipe again.
		                    downTime = 0;
		                } else if (downX - DipConverter.dipToPx(150) > currentX && Math.abs(t) < Math.PI / 4) {
		                    onSwipeLeft();
		                    downTime = 0;
		                }
		            }
            	}
                break;
            default:
                break;
            }
            
            // Returning here keeps the pinch path from also running the lift-based swipe test
            // below.
            return super.dispatchTouchEvent(event);
        }
        if(swipeEnabled) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
	            currentX = event.getRawX();
	            currentY = event.getRawY();
	            upTime = System.currentTimeMillis();
	            // On this path the swipe is judged once, on lift, with the same 400 ms, 150 dip
	            // and 45° rules as the move-based test.
	            if(upTime - downTime < 400) {
	                double t = Math.atan((currentY - downY) / (currentX - downX));
	                if(downX + DipConverter.dipToPx(150) < currentX && Math.abs(t) < Math.PI / 4) {
	                    if (backListener != null)
	                        backListener.onBack();
	                    finish();
	                    overridePendingTransition(enterAnim, exitAnim);
	                } else if (downX - DipConverter.dipToPx(150) > currentX && Math.abs(t) < Math.PI / 4) {
	                    onSwipeLeft();
	                }
	            }
                break;
            default:
                break;
            }
        }
        /**
         * 第一个条件，swipeEnabled == true或false时都有用
         * 第二个条件，只有swipeEnabled == true时才有用
         * 第一个条件必须首先满足
         */
        return super.dispatchTouchEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key acts. Returning true consumes it, so the
        // superclass does not also handle it; when backKeyEnabled is false, the key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (backKeyEnabled){
                if (backListener != null)
                    backListener.onBack();
                finish();
                overridePendingTransition(enterAnim, exitAnim);

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	/** The listener told when the screen is left by back or a swipe (the same as setBackListener). */
	public final void setCallback(BackListener callback) {
		setBackListener(callback);
	}

	/** The common start of a screen that edits or sends: a swipe does not leave it. */
	protected final void initActivity() {
		disableSwipe();
	}
}
