/*
 * Handles touch pan and zoom for a layout by moving its bounds directly with layout() and
 * AbsoluteLayout params. setViewSize must run first: it records the container size and the
 * original bounds that every later check compares against. onTouchEvent dispatches on the masked
 * action: a second finger starts pinch mode, where zoomBy grows or shrinks the view in steps; one
 * finger drags it while zoomed; lifting snaps it back inside the container with a short bounce,
 * or, for a quick tap, plays a scale animation toward zoom-in or back to the original size.
 */
package com.belvilio.effectX.salmon.SalmonZoomableView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.DipConverter;

public class ZoomView extends AbsoluteLayout {

	/**
	 * Its controller gets setScrollLocked(true) on each handled touch event and false when a drag
	 * reaches a horizontal edge; when null, both calls are skipped.
	 */
	public UIView owner;
	
	/**
	 * Raw screen points of the last down and up; together with downTime and upTime they decide
	 * whether a release counts as a tap.
	 */
	private int clickDownX;
	private int clickDownY;
	private int clickUpX;
	private int clickUpY;
	
	private long downTime;
	private long upTime;
	 
	/**
	 * 0 idle, 1 one-finger drag, 2 pinch; set by down, pointer-down and pointer-up events and
	 * cleared at the end of an up.
	 */
	private int touchMode;
	
	/**
	 * Static, so shared by every ZoomView: mode (3 in, 4 out) and factor of the last zoomBy call
	 * that got past its limit checks.
	 */
	public static int lastZoomMode;
	public static float lastZoomFactor = 0.0f;
	
	/**
	 * Raw positions for dragging: prev is the previous applied move and last the current one, and
	 * comparing them gives the drag direction.
	 */
	private int lastRawX;
	private int lastRawY;
	
	private int prevRawX;
	private int prevRawY;
	
	/**
	 * Finger distance at the start of the current pinch step; it is reset to currentSpacing after
	 * each step so the next step is measured from there.
	 */
	private float startSpacing;
	private float currentSpacing;
	
	/**
	 * Fraction of the current width and height moved on each side per pinch step, so 0.1 changes
	 * each dimension by about 20 percent: width 500 grows to 600.
	 */
	private float zoomFactor;
	
	/**
	 * Finger offset from the view's top-left at touch down; dragging keeps it fixed so the same
	 * content stays under the finger.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	
	/**
	 * Visible area set by setViewSize; on release, edges that leave a gap inside this area are
	 * pulled back to it.
	 */
	private int containerWidth;
	private int containerHeight;
	
	/**
	 * Bounds captured by setViewSize; the view counts as not zoomed while its left and top equal
	 * origLeft and origTop.
	 */
	int origLeft;
	int origTop;
	int origRight;
	int origBottom;
	
	/**
	 * Last bounds applied through setBounds or zoomBy.
	 */
	private int curLeft;
	private int curTop;
	private int curRight;
	private int curBottom;
	
	/**
	 * Reference size for the scale ratios in zoomBy and for the release check that restores the
	 * original bounds.
	 */
	private int origWidth;
	private int origHeight;
	
	private int anchorX;
	private int anchorY;
	
	/**
	 * Limits on width over origWidth; maxScale is checked only above 1 and minScale only above 0,
	 * so the default -1 for minScale switches to a fixed 100-pixel floor instead.
	 */
	public double minScale;
	public double maxScale;
	
	public boolean enabled;
	/**
	 * When true, touch events go straight to the AbsoluteLayout default handling and none of the
	 * zoom logic runs.
	 */
	boolean passThrough;
	
	/**
	 * True from a second finger going down until a finger goes up; while set, it blocks the
	 * downTime update, the shrink restore and the tap check.
	 */
	private boolean multiTouch;
	
	private TranslateAnimation bounceAnimation;
	
	private Context context;
	
	/**
	 * Both constructors set the same defaults, so a new field initialised in one needs the same
	 * line in the other.
	 */
	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		anchorX = -1;
		anchorY = -1;
		enabled = true;
		touchMode = 0;
		zoomFactor = 0.1f;
		curLeft = 0;
		curRight = 0;
		curTop = 0;
		curBottom = 0;
		downTime = 0;
		upTime = 0;
		minScale = -1;
		multiTouch = false;
		origLeft = 0;
		origTop = 0;
		origRight = 0;
		origBottom = 0;
		passThrough = false;
	}
	
	public ZoomView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		this.context = context;
		anchorX = -1;
		anchorY = -1;
		enabled = true;
		touchMode = 0;
		zoomFactor = 0.1f;
		curLeft = 0;
		curRight = 0;
		curTop = 0;
		curBottom = 0;
		downTime = 0;
		upTime = 0;
		minScale = -1;
		multiTouch = false;
		origLeft = 0;
		origTop = 0;
		origRight = 0;
		origBottom = 0;
		passThrough = false;
	}
	
	
	/**
	 * Determine the space between the first two finger touches
	 */
	private static float spacing(MotionEvent event) {
		// Needs at least two pointers; pointers at (0,0) and (30,40) give 50.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Grows (mode 3) or shrinks (mode 4) the view about its centre by factor times its current
	 * size on each side, applying the new bounds at once with layout() and as layout params.
	 * Children after the first are hidden before any limit check, so they stay hidden even when
	 * the call returns early; in this file they are shown again on the restore path of a release.
	 */
	private void zoomBy(float factor, int mode) {
		
		setChildrenVisibility(View.GONE);
		
		if (mode == 3) {		// zoom in
			if (maxScale > 1) {
				// The ratio is tested before growing, so a width ratio of 1.9 under maxScale 2
				// still grows once, to about 2.3.
				if ((double)getWidth() / (double)origWidth > maxScale) {
					return;
				}
			}
			
			// Each side moves out by factor times size: 500 wide at left 0 with factor 0.1 becomes
			// left -50 and right 550.
			curLeft = getLeft() - (int)(getWidth() * factor);
			curTop = getTop() - (int)(getHeight() * factor);
			curRight = getRight() + (int)(getWidth() * factor);
			curBottom = getBottom() + (int)(getHeight() * factor);
			layout(curLeft, curTop, curRight, curBottom);
			setLayoutParams(new AbsoluteLayout.LayoutParams(curRight - curLeft, curBottom - curTop, curLeft, curTop));
		} else if (mode == 4) {			// zoom out
			if (minScale > 0) {
				if ((double)getWidth() / (double)origWidth <= minScale) {
					return;
				}
			} else {			// without a minimum scale, keep a minimum size
				// Without minScale, shrinking stops once either side is under 100 pixels.
				if (getHeight() < 100 || getWidth() < 100) {
					return;
				}
			}
            
			curLeft = getLeft() + (int)(getWidth() * factor);
			curTop = getTop() + (int)(getHeight() * factor);
			curRight = getRight() - (int)(getWidth() * factor);
			curBottom = getBottom() - (int)(getHeight() * factor);
			layout(curLeft, curTop, curRight, curBottom);
			setLayoutParams(new AbsoluteLayout.LayoutParams(curRight - curLeft, curBottom - curTop, curLeft, curTop));
			
			// If the step went under minScale, each side grows by half the gap to the original
			// size, which restores it: origWidth 500, minScale 0.8 and width 450 shrink to 360
			// (ratio 0.72), then widen by 70 per side back to 500.
			if (minScale > 0) {
				if ((double)getWidth() / (double)origWidth < minScale) {
					curLeft = getLeft() - ((origWidth - getWidth()) / 2);
					curTop = getTop() - ((origHeight - getHeight()) / 2);
					curRight = getRight() + ((origWidth - getWidth()) / 2);
					curBottom = getBottom() + ((origHeight - getHeight()) / 2);
					layout(curLeft, curTop, curRight, curBottom);
					setLayoutParams(new AbsoluteLayout.LayoutParams(curRight - curLeft, curBottom - curTop, curLeft, curTop));
				}
			}
		}
		
		// Reached only when no limit check returned early, including for mode values other than 3
		// and 4.
		ZoomView.lastZoomMode = mode;
		ZoomView.lastZoomFactor = factor;
	}
	
	/**
	 * Starts at index 1, so the first child keeps its visibility while zoomBy hides the others
	 * during a pinch.
	 */
	void setChildrenVisibility(int visibility) {
		
		int childCount = getChildCount();
		for (int i = 1; i < childCount; i++) {
			View child = getChildAt(i);
			child.setVisibility(visibility);
		}
		
	}
	
	/**
	 * Moves the view now with layout() and also stores matching params, so the next layout pass
	 * does not put it back.
	 */
	final void setBounds(int left, int top, int right, int bottom) {
		
		curLeft = left;
		curTop = top;
		curRight = right;
		curBottom = bottom;
		
		layout(left, top, right, bottom);
        setLayoutParams(new AbsoluteLayout.LayoutParams(right - left, bottom - top, left, top));
        
	}
	
	/**
	 * Takes the current AbsoluteLayout params as the original bounds; the cast throws for other
	 * params. It should run before any zoom or drag, since a later call makes the current zoomed
	 * bounds the new original.
	 */
	public final void setViewSize(int width, int height) {
		
        containerWidth = width;
        containerHeight = height;
        
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)getLayoutParams();
        
        origLeft = lp.x;
		origRight = origLeft + lp.width;
		origTop = lp.y;
		origBottom = origTop + lp.height;
		
		curLeft = origLeft;
		curRight = origRight;
		curTop = origTop;
		curBottom = origBottom;
		
		origWidth = lp.width;
		origHeight = lp.height;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
	}
	
	/**
	 * Returns true for every action unless passThrough is set, so events do not fall through to
	 * views below.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {

       if (passThrough) {
           return super.onTouchEvent(motionevent);
       }
       
       if (owner != null) {
           // Locking on each event keeps the owner's scrolling from competing with a pan or pinch;
           // a drag at a horizontal edge unlocks it again below.
           owner.controller.setScrollLocked(true);
       }
       // The mask drops the pointer index: 0 is down, 1 up, 2 move, 5 an extra pointer down and 6
       // a pointer up.
       switch (motionevent.getAction() & 255) {
           default: {
           	 	break;
           }
           case 5: {
           	 multiTouch = true;
        	
            float space = spacing(motionevent);
            // Fingers 10 pixels apart or closer do not start a pinch, so touchMode stays as it
            // was.
            if (space > 10F) {
                touchMode = 2;
                startSpacing = spacing(motionevent);
            }
            break;
           }
           case 6: {
           	 // Lifting any finger ends both pinch and drag; the remaining finger does not drag
           	 // until a new down.
           	 multiTouch = false;
            touchMode = 0;
            break;
           }
           case 0: {
            touchMode = 1; //drag mode
            //clone last location
            lastRawX = (int)motionevent.getRawX();
            lastRawY = (int)motionevent.getRawY();
            prevRawX = lastRawX;
            prevRawY = lastRawY;
            // Raw x 300 with left -100 gives an offset of 400, so a later move to 350 puts left at
            // -50.
            dragOffsetX = lastRawX - getLeft();
            dragOffsetY = lastRawY - getTop();

            if (motionevent.getPointerCount() == 2) {
                startSpacing = spacing(motionevent);
            }
            // A down while multiTouch is still set leaves downTime unchanged.
            if (!multiTouch) {
                downTime = System.currentTimeMillis();	
            }
            clickDownX = (int)motionevent.getRawX();
            clickDownY = (int)motionevent.getRawY();
            break;
           }
           case 1: {
           	
            clickUpX = (int) motionevent.getRawX();
            clickUpY = (int) motionevent.getRawY();
            upTime = System.currentTimeMillis();
            
            if (!multiTouch) {
                // Smaller than the original in either dimension: snap back to the original bounds,
                // show the hidden children, and skip the edge bounce and tap handling, leaving
                // touchMode as it is.
                if (getHeight() < origHeight || getWidth() < origWidth) {
                    setBounds(origLeft, origTop, origRight, origBottom); //rollback
                    setChildrenVisibility(VISIBLE);
                    break;
                }
            }
           	
            // Define animation
    		
            int diffX = 0;
            // The vertical clamp first moves a gap above up to top 0, or a gap below down so the
            // bottom meets containerHeight; height 800 in 600 with top 30 gives diffY 30 and
            // bounds 0 to 800. The horizontal clamp then does the same against 0 and
            // containerWidth, using the top and bottom just set.
            int diffY = 0;
    		
            // Check top / bottom
    		
            if (getTop() > 0) {
           	    diffY = getTop();
            	setBounds(getLeft(), 0, getRight(), getHeight()); 	// top
            } else if (getBottom() < containerHeight) {
            	diffY = getBottom() - containerHeight;
            	setBounds(getLeft(), containerHeight - getHeight(), getRight(), containerHeight); 	// bottom
            }
            
            // Check left / right
    		   
            if (getLeft() > 0) {
            	diffX = getLeft();
            	setBounds(0, getTop(), getWidth(), getBottom());		// left
            } else if (getRight() < containerWidth) {
            	diffX = getRight() - containerWidth;
            	setBounds(containerWidth - getWidth(), getTop(), containerWidth, getBottom());		// right
            }
            
            // Animate back only if any of the sides was out of bounds
            
            if (diffX != 0 || diffY != 0) {
            	// The animation starts drawn at the old offset and slides to the new bounds in 200
            	// ms, so the snap looks like a bounce.
            	bounceAnimation = new TranslateAnimation(diffX, 0, diffY, 0);
            	bounceAnimation.setDuration(200);
            	startAnimation(bounceAnimation);
            }
            
            if (!multiTouch) {
            	// A tap lasts under 500 ms and moves less than 30 dp on each axis.
            	if (upTime - downTime < 500 && Math.abs(clickUpY - clickDownY) < DipConverter.dipToPx(30) && Math.abs(clickUpX - clickDownX) < DipConverter.dipToPx(30)) {
            		
                    // Get up coordinates
                    
                    float x = motionevent.getX();
                    float y = motionevent.getY();
                    
                    // An unmoved view is not zoomed, so the tap zooms in toward the tapped point.
                    if (getLeft() == origLeft && getTop() == origTop) {		// zoom in
                    	
                    	// Calculate coordinates relative to the child view
                    	
                        float centerX = (float)(origRight - origLeft) / 2;
                        float centerY = (float)(origBottom - origTop) / 2;
                        
                        // The pivot is a fraction of the view: width 400 and tap x 300 give centre
                        // 200 and pivotX 0.75.
                        float pivotX = 0.5f + (x - centerX) / (origRight - origLeft);
                    	float pivotY = 0.5f + (y - centerY) / (origBottom - origTop);
                        
                        // Scales halfway toward maxScale, so maxScale 3 gives 2; fill-after holds
                        // the scaled frame once the 300 ms end, and ZoomTapListener receives the
                        // tap point.
                        ScaleAnimation sa = new ScaleAnimation(1.0f, (float)1 + (float)(maxScale - 1) / (float)2, 1.0f, (float)1 + (float)(maxScale - 1) / (float)2, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                        sa.setDuration(300);
                        sa.setFillEnabled(true);
                        sa.setFillAfter(true);
                        sa.setAnimationListener(new ZoomTapListener(this, x, y));
                        
                        // Drops the bounce animation started above before the scale animation is
                        // set.
                        clearAnimation();
                        
                        setAnimation(sa);
                        
                    } else {		// zoom out
                    	
                    	// Calculate coordinates relative to the child view
                    	
                    	float leftOffset = 0 - getLeft();
                    	// The offsets say how far the view reaches past each container edge; the
                    	// pivot is placed so that the scaled view lands on the container.
                    	float rightOffset = getRight() - containerWidth;
                    	float topOffset = 0 - getTop();
                    	float bottomOffset = getBottom() - containerHeight;
                    	
                    	float pivotX, pivotY;
                    	
                        // Width 800 in 400 with left -100 gives offsets 100 and 300 and pivotX
                        // 0.25, which is the point at x 100; scaling to 0.5 about it yields 0 to
                        // 400 when origWidth is 400.
                        if (rightOffset > leftOffset) {
                        	pivotX = 0.5f - (rightOffset - leftOffset) * (0.5f / (getWidth() - containerWidth));
                        } else {
                        	pivotX = 0.5f +(leftOffset - rightOffset) * (0.5f / (getWidth() - containerWidth));
                        }
                        if (bottomOffset > topOffset) {
                        	pivotY = 0.5f - (bottomOffset - topOffset) * (0.5f / (getHeight() - containerHeight));
                        } else {
                        	pivotY = 0.5f + (topOffset - bottomOffset) * (0.5f / (getHeight() - containerHeight));
                        }
                    	
                        // Scales back to the original size over 300 ms, and ZoomResetListener gets
                        // the animation callbacks.
                        ScaleAnimation sa = new ScaleAnimation(1.0f, (float)(origRight - origLeft) / (float)getWidth(), 1.0f, (float)(origBottom - origTop) / (float)getHeight(), Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                        sa.setDuration(300);
                        sa.setFillEnabled(true);
                        sa.setFillAfter(true);
                        sa.setAnimationListener(new ZoomResetListener(this));
                        
                        clearAnimation();
                        
                        setAnimation(sa);
                    	
                    }
                    
            	}
            }
            
            // Each up that gets this far ends drag or pinch; the restore path broke out earlier
            // and keeps its mode.
            touchMode = 0;
           }
           break;
           
           case 2: {
            // An empty zero-duration translation replaces any running or filled-after animation,
            // so the view draws at its laid-out position while it moves.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
            animation.setDuration(0);
            startAnimation(animation);
            
            if (touchMode == 1) {
                //we are in drag mode
                if (prevRawX == 0 && prevRawY == 0) {
                	// A prev of 0,0 is treated as unset, so this move only records it.
                	prevRawX = (int)motionevent.getRawX();
                	prevRawY = (int)motionevent.getRawY();
                } else {
                	// At the left edge while moving right, or at the right edge while moving left,
                	// the view cannot pan further, so the owner's scrolling is unlocked and prev
                	// is not advanced.
                	lastRawX = (int)motionevent.getRawX();
                	lastRawY = (int)motionevent.getRawY();
                	
                	// determine direction of drag
                	if (getLeft() >= 0 && lastRawX > prevRawX) {
                		if (owner != null) {
                			owner.controller.setScrollLocked(false);
                		}
                		break;
                	} else if (getRight() <= containerWidth && lastRawX < prevRawX) {
                		if (owner != null) {
                			owner.controller.setScrollLocked(false);
                		}
                		break;
                	}
                	
                	prevRawX = lastRawX;
                	prevRawY = lastRawY;
                	
                    // Dragging applies only when zoomed; the bounds follow the finger minus
                    // dragOffset and keep their current size.
                    if (getLeft() != origLeft || getTop() != origTop) {		// We are zoomed in, allow drag
                        setBounds(
                           lastRawX - dragOffsetX, 
                          (lastRawY - dragOffsetY),
                           lastRawX + getWidth() - dragOffsetX, 
                          (lastRawY - dragOffsetY) + getHeight());
                    }
                }
            } else if (touchMode == 2) {
                // Under 15 pixels of spacing, the move is ignored for pinch.
                if (spacing(motionevent) > 15f) {		// Scale
                    currentSpacing = spacing(motionevent);
                    float delta = currentSpacing - startSpacing;
                    // A step needs more than 10 pixels of change; smaller deltas keep
                    // startSpacing, so they add up: 100 to 106 to 112 fires a zoom in at 112.
                    if (delta == 0) {
                    } else if (Math.abs(delta) > 10) {
                        if (delta > 0) {
                            zoomBy(zoomFactor, 3);
                        } else {
                        	
                        	// Zoom out only while larger than half the original size
                        	
                        	if (getWidth() > origWidth / 2 || getHeight() > origHeight / 2) {
                        		// Shrinking continues while either dimension is over half of the
                        		// original.
                        		zoomBy(zoomFactor, 4);
                        	}
                            
                        }
                        // The next step is measured from the spacing reached here.
                        startSpacing = currentSpacing;
                    }
                }
            }
           }
       }

       // Consumes every event that reaches here, including actions not handled above.
       return true;
	}
}
