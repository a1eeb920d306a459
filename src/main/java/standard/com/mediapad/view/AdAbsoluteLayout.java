/*
 * Turns a press held for one second into an ad event. onInterceptTouchEvent records each down
 * position, flags movement past 20 pixels and posts the delayed longPressTask, while the up event
 * and dispatchTouchEvent mark the press as ended. If the task then finds the touch still down and
 * unmoved, it plays the shake and passes page 0 of the list to the listener. Intercepting here
 * only observes events, so the children still receive the whole gesture. setAdVisible shows or
 * hides the layout.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;

import java.util.List;

import standard.com.mediapad.R;

public class AdAbsoluteLayout extends AbsoluteLayout {
    int pressCount;
    boolean adEnabled = false;
    private GestureDetector gestureDetector;
    AdItemClickListener adListener;
    List<Content> list;
    private int downX;
    private int downY;
    boolean touchEnded;
    boolean moved;
    Context context;
    /**
     * Loaded from R.anim.shake by every constructor and replayed on each long press.
     */
    Animation shakeAnimation;
    // Runs one second after a press; shakes the view if the finger is still down and has not moved
    private Runnable longPressTask = new Runnable() {
        public void run() {
            pressCount = 0;
            if (!touchEnded) {
                if (!moved) {
                    startAnimation(shakeAnimation);
                    
                    if (adListener != null) {
                        // The index is fixed at 0, so list must be null or hold at least one item,
                        // since get(0) on an empty list throws.
                        adListener.onItem(0, list == null ? null : list.get(0));
                    }
                }
            }
        }
    };

    public AdAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gestureDetector = new GestureDetector(new AdGestureListener(this, context));
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    public AdAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(new AdGestureListener(this, context));
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    public AdAbsoluteLayout(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(new AdGestureListener(this, context));
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    public final void setAdListener(AdItemClickListener adTouchListener) {
        adListener = adTouchListener;
    }

    public final void setAdVisible(boolean _adEnabled) {
        adEnabled = _adEnabled;
        setVisibility(_adEnabled ? VISIBLE : INVISIBLE);
    }

    /** The ad's pages (the loop ad: one); the page itself is built by the shelf. */
    public final void setList(List<Content> list) {
        this.list = list;
    }

    /** Told when the ad is pressed long: the index of its page and the page. */
    public interface AdItemClickListener {
        void onItem(int index, Content content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so a second finger's pointer down and up events carry
        // index bits and fall to the default case.
        int action = event.getAction();
        int x, y;
        x = (int) event.getX();
        y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_UP:
                touchEnded = true;
                break;
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Each down posts a further task, and a task reads the flags as they stand when it
                // runs, so it acts on the most recent press.
                pressCount++;
                touchEnded = false;
                moved = false;
                this.postDelayed(longPressTask, 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement counts once either axis passes 20 pixels. For example, a down at
                // (100,100) and a move to (115,121) give 15 and 21, so moved is set, and it stays
                // set until the next down.
                if (!moved && (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)) {
                    moved = true;
                }
                break;
            default:
                break;
        }
        // Intercepting is left to the superclass, so the gesture still reaches the children.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Ends the press when the gesture is cancelled, or when nothing takes the down event, since
     * this layout then sees no later events of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || (action == MotionEvent.ACTION_DOWN && !handled)) {
            touchEnded = true;
        }
        return handled;
    }
}
