/*
 * Lets the user move and resize an image, set as the view's background, inside an area of
 * viewWidth by viewHeight, using raw screen coordinates and direct layout and setFrame calls.
 * setBitmapBounded or setBitmapFitted size the view to cover the area and centre it; onTouchEvent
 * then drags it with one finger, grows or shrinks it by scaleStep per pinch step through
 * applyScale, and on release either reports a click or snaps it to the area's edges with a 500 ms
 * slide. Moves and pinches only take effect after setBitmapBounded has set initialized. lastScale
 * and lastMode are static, so every instance shares them.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * Image view that can be dragged and pinch-scaled inside an area of viewWidth by viewHeight. On
 * release after a drag it springs back so no gap shows inside that area; after a pinch it keeps its
 * size and is pushed back against the area's edges.
 */
public class TouchView extends ImageView {
    public boolean enabled = true;
    private float pinchStartDistance;
    private float pinchDistance;
    /**
     * Read during construction, so the area defaults to the full display until a constructor or
     * setter replaces it.
     */
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    /**
     * Static and shared by all instances: the last step recorded by applyScale in any TouchView.
     */
    public static float lastScale = 0;
    public static int lastMode = 0;
    private int viewWidth = metrics.widthPixels;
    public int viewHeight = metrics.heightPixels;
    private long downTime, upTime;
    private int pendingWidth = -1;
    private int pendingHeight = -1;
    /**
     * applyScale and the drag in ACTION_MOVE only change the layout while this is true.
     */
    private boolean allowLayout = true;
    private float scaleStep = 0.04F; // fraction of the size added or removed per scale step
    private int imageWidth;
    private int imageHeight;
    private int moveX, moveY;
    private int clickDownX, clickUpX, clickDownY, clickUpY;
    /**
     * The layout rectangle set by setBitmapBounded, in the parent's coordinates.
     */
    private int boundLeft, boundTop, boundRight, boundBottom;
    public boolean loaded = false;
    /**
     * Holds the last rectangle given to setFrame by applyScale; setBitmapBounded resets it to the
     * bounds.
     */
    private int frameLeft, frameRight, frameTop, frameBottom;

    /**
     * downX and downY hold the last stored raw pointer position, touchOffset the finger's offset
     * from the view's left and top at ACTION_DOWN; touchMode is 0 idle, 1 drag and 2 pinch.
     */
    private int downX, downY, touchOffsetX, touchOffsetY, touchMode;
    private boolean initialized = false;
    /**
     * While true, ACTION_MOVE does nothing.
     */
    private boolean frozen = false;
    private boolean multiTouch = false;
    /**
     * Records which axis decided the scale ratio in setBitmapBounded.
     */
    private boolean fitByHeight = true;

    private Context context;

    private ClickListener clickListener;

    public TouchView(Context context) {
        super(context);
        this.context = context;
    }

    public TouchView(Context context, int viewWidth, int viewHeight) {
        super(context);

        // remove all paddings
        this.setPadding(0, 0, 0, 0);

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // Replays the last recorded step on a view that has no size yet, so mode 3 sets a zero
        // frame, mode 4 returns at the 100-pixel check, and any other mode only stores the values
        // back.
        applyScale(lastScale, lastMode);
        this.context = context;
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 两点之间的距离
     */
    private static float spacing(MotionEvent event) {
        // Requires at least two pointers in the event. Example: pointers at (0, 0) and (30, 40)
        // are 50 apart.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Moves every edge outward (mode 3) or inward (mode 4) by scale times the current width or
     * height, so each step changes each dimension by about 2 times scale. Example: scale 0.04 on a
     * 500 by 800 view adds 20 and 32 pixels on each side, giving 540 by 864. setFrame repositions
     * the view without a layout pass. A mode 4 call that returns early leaves lastMode and
     * lastScale unchanged.
     */
    private void applyScale(float scale, int mode) {
        if (allowLayout) {
            // 3 - enlarge, 4 - shrink.
            if (mode == 3) {
                frameLeft = this.getLeft() - (int) (this.getWidth() * scale);
                frameTop = this.getTop() - (int) (this.getHeight() * scale);
                frameRight = this.getRight() + (int) (this.getWidth() * scale);
                frameBottom = this.getBottom() + (int) (this.getHeight() * scale);

                setFrame(frameLeft, frameTop, frameRight, frameBottom);
            } else if (mode == 4) {
                if (this.getHeight() < 100 || this.getWidth() < 100) {
                    // no less than 100 by 100
                    return;
                }

                frameLeft = this.getLeft() + (int) (this.getWidth() * scale);
                frameTop = this.getTop() + (int) (this.getHeight() * scale);
                frameRight = this.getRight() - (int) (this.getWidth() * scale);
                frameBottom = this.getBottom() - (int) (this.getHeight() * scale);
                // Refuses a shrink that would leave the rectangle entirely past one edge of the
                // area.
                if (frameRight < 0 || frameLeft > viewWidth || frameTop > viewHeight || frameBottom < 0)
                    return;
                setFrame(frameLeft, frameTop, frameRight, frameBottom);
            }
            // Any mode other than 3 or 4 changes nothing but is still recorded here.
            TouchView.lastMode = mode;
            TouchView.lastScale = scale;
        }
    }

    /**
     * set bitmap with touch view width, touch view height, image bitmap,
     * fitting touch view
     */
    public final void setBitmapFitted(int width, int height, Bitmap bitmap) {
        viewWidth = width;
        viewHeight = height;
        this.setBackgroundDrawable(new BitmapDrawable(bitmap));
        float hScaling = (float) viewHeight / bitmap.getHeight();
        float wScaling = (float) viewWidth / bitmap.getWidth();
        float ratio;
        if (wScaling > hScaling)
            ratio = wScaling;
        else
            ratio = hScaling;
        // The larger ratio makes the image cover the area and overflow on the other axis, centred
        // by negative offsets. Example: area 1080 by 1920 with a 1000 by 1000 bitmap gives ratio
        // 1.92, a 1920 by 1920 view at x -420, y 0. The cast needs an AbsoluteLayout parent;
        // initialized stays false here, so drags and pinches are ignored.
        this.setLayoutParams(new AbsoluteLayout.LayoutParams(
                (int) (bitmap.getWidth() * ratio),
                (int) (bitmap.getHeight() * ratio),
                -((int) (bitmap.getWidth() * ratio) - viewWidth) / 2,
                -((int) (bitmap.getHeight() * ratio) - viewHeight) / 2
        ));
    }

    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * set bitmap with touch view width, touch view height, image bitmap,
     * limited to touchview
     **/
    public final void setBitmapBounded(int width, int height, Bitmap bitmap) {
        loaded = true;

        viewWidth = width;
        viewHeight = height;
        this.setBackgroundDrawable(new BitmapDrawable(bitmap));
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        float hScaling = (float) viewHeight / imageHeight;
        float wScaling = (float) viewWidth / imageWidth;
        float ratio;
        // A tie between the two ratios counts as fit by height.
        if (wScaling > hScaling) {
            ratio = wScaling;
            fitByHeight = false;
        } else {
            ratio = hScaling;
            fitByHeight = true;
        }
        this.setLayoutParams(new AbsoluteLayout.LayoutParams(
                (int) (imageWidth * ratio),
                (int) (imageHeight * ratio),
                -((int) (imageWidth * ratio) - viewWidth) / 2,
                -((int) (imageHeight * ratio) - viewHeight) / 2
        ));

        // also need to set 4 bounds, left, right, top, and bottom
        AbsoluteLayout.LayoutParams tmpLP = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
        // Reads back the parameters just set, so the bounds equal the view's starting rectangle.
        boundLeft = tmpLP.x;
        boundRight = boundLeft + tmpLP.width;
        boundTop = tmpLP.y;
        boundBottom = boundTop + tmpLP.height;

        frameLeft = boundLeft;
        frameRight = boundRight;
        frameTop = boundTop;
        frameBottom = boundBottom;

        // Enables ACTION_MOVE handling; without it the view cannot be dragged or pinched.
        initialized = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tmpLeft;
        int tmpRight;
        int tmpTop;
        int tmpBottom;

        // The mask strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;

                // Raw screen coordinates stay steady while the view itself moves under the finger,
                // unlike coordinates relative to the view.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();

                // Mixes raw screen coordinates with the parent-relative left and top; keeping this
                // offset constant makes the view follow the finger.
                touchOffsetX = downX - this.getLeft();
                touchOffsetY = downY - this.getTop();

                if (event.getPointerCount() == 2)
                    pinchStartDistance = spacing(event);

                // A gesture starts with one finger. multiTouch is set by a second finger and stays
                // set until the next gesture, so a pinch release never counts as a click nor grows
                // the view back.
                multiTouch = false;
                if (!multiTouch)
                    downTime = System.currentTimeMillis();

                // Kept apart from downX and downY, which the drag overwrites on each move.
                clickDownX = (int) event.getRawX();
                clickDownY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                clickUpX = (int) event.getRawX();
                clickUpY = (int) event.getRawY();
                upTime = System.currentTimeMillis();

                // a short touch that barely moved counts as a click
                if ((!multiTouch) && ((upTime - downTime) < 300) && Math.abs(clickUpX - clickDownX) < 20 && Math.abs(clickUpY - clickDownY) < 20 && clickListener != null) {
                    clickListener.singleClick();
                } else {
                    int xAnimation = 0;
                    int yAnimation = 0;

                    // springback effect

                    // grow until the view covers the whole area
                    if (!multiTouch) {
                        // Each pass adds about 8% to each side length; a view 1000 high in a
                        // 1920-high area needs about nine passes.
                        while (this.getHeight() < viewHeight || this.getWidth() < viewWidth)
                            applyScale(scaleStep, 3);
                    }

                    // For a view no taller than the area: a top at or above 0 moves to 0, else a
                    // bottom at or below the area's bottom aligns with it; otherwise it stays.
                    // yAnimation is old top minus new top, e.g. -50 when the top was at -50.
                    if (this.getHeight() <= viewHeight) {
                        if (this.getTop() <= 0) {
                            // out of bound top
                            yAnimation = this.getTop();

                            tmpLeft = this.getLeft();
                            tmpTop = 0;
                            tmpRight = this.getRight();
                            tmpBottom = 0 + this.getHeight();

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        } else if (this.getBottom() >= viewHeight) {
                            // out of bound bottom
                            yAnimation = this.getHeight() - viewHeight + this.getTop();

                            tmpLeft = this.getLeft();
                            tmpTop = viewHeight - this.getHeight();
                            tmpRight = this.getRight();
                            tmpBottom = viewHeight;

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        }
                    } else {
                        // taller than the view
                        yAnimation = this.getTop();
                        // ya2 is how far the bottom lies below the area's bottom. Example: height
                        // 2400, area 1920, top -600 gives bottom 1800 and ya2 -120, so the top
                        // moves to -480 and the slide starts 120 pixels above.
                        int ya2 = this.getHeight() - viewHeight + this.getTop();

                        if (yAnimation >= 0) {
                            // top not less than 0
                            tmpLeft = this.getLeft();
                            tmpTop = 0;
                            tmpRight = this.getRight();
                            tmpBottom = 0 + this.getHeight();

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        } else if (ya2 <= 0) {
                            // top less than 0, bottom above the bottom of the view
                            yAnimation = ya2;

                            tmpLeft = this.getLeft();
                            tmpTop = viewHeight - this.getHeight();
                            tmpRight = this.getRight();
                            tmpBottom = viewHeight;

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        } else {
                            yAnimation = 0;
                        }
                    }

                    // The horizontal pass mirrors the vertical one, with left, right and viewWidth
                    // in place of top, bottom and viewHeight.
                    if (this.getWidth() <= viewWidth) {
                        // out of bound left
                        if (this.getLeft() <= 0) {
                            xAnimation = this.getLeft();

                            tmpTop = this.getTop();
                            tmpLeft = 0;
                            tmpBottom = this.getBottom();
                            tmpRight = 0 + this.getWidth();

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        } else if (this.getRight() >= viewWidth) {
                            // out of bound right
                            xAnimation = this.getWidth() - viewWidth + this.getLeft();

                            tmpTop = this.getTop();
                            tmpLeft = viewWidth - this.getWidth();
                            tmpBottom = this.getBottom();
                            tmpRight = viewWidth;

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        }
                    } else {
                        xAnimation = this.getLeft();    // left may above 0
                        // xa2 is how far the right edge lies past the area's right edge; at or
                        // below 0 the view is aligned to that edge.
                        int xa2 = this.getWidth() - viewWidth + this.getLeft();

                        if (xAnimation >= 0) {
                            tmpTop = this.getTop();
                            tmpLeft = 0;
                            tmpBottom = this.getBottom();
                            tmpRight = 0 + this.getWidth();

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        }
                        else if (xa2 <= 0) {
                            // left below 0, but right is left of the right
                            // edge of the view
                            xAnimation = xa2;

                            tmpTop = this.getTop();
                            tmpLeft = viewWidth - this.getWidth();
                            tmpBottom = this.getBottom();
                            tmpRight = viewWidth;

                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);
                        } else {
                            xAnimation = 0;
                        }
                    }

                    // springback
                    if (xAnimation != 0 || yAnimation != 0) {
                        // The view already sits at its new place, so the animation draws it from
                        // its old offset and slides it there over 500 ms.
                        flingAnimation = new TranslateAnimation(xAnimation, 0,
                                yAnimation, 0);
                        flingAnimation.setDuration(500);
                        this.startAnimation(flingAnimation);
                    }

                    touchMode = 0;

                    break;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of two fingers ends both pinch and drag; the remaining finger
                // moves nothing until a new ACTION_DOWN.
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Set even when the fingers are 10 pixels or less apart, so the release neither
                // clicks nor grows the view; only a wider spread starts a pinch.
                multiTouch = true;
                if (spacing(event) > 10F) {
                    touchMode = 2;
                    pinchStartDistance = spacing(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();

                // replace any running animation with a no-op one
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
                animation.setDuration(0);
                // Replaces a running springback, since the layout already holds its end position
                // and a drag must start from there.
                this.startAnimation(animation);

                if (!initialized)
                    break;

                if (frozen)
                    break;

                if (touchMode == 1) {
                    {
                        // follow the finger
                        tmpLeft = downX - touchOffsetX;
                        tmpTop = downY - touchOffsetY;
                        tmpRight = downX + this.getWidth() - touchOffsetX;
                        tmpBottom = downY - touchOffsetY + this.getHeight();

                        if (allowLayout)
                            this.layout(tmpLeft, tmpTop, tmpRight, tmpBottom);

                        // The layout above used the position stored by the previous event, so the
                        // view trails the finger by one event.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();

                    }
                } else if (touchMode == 2) {
                    float tmpScale;

                    // Each qualifying move applies one fixed step however far the fingers went,
                    // then resets the reference. Example: from 200 to 215 pixels grows one step
                    // and the reference becomes 215; a move to 220 is then ignored.
                    if (spacing(event) > 15F) {

                        pinchDistance = spacing(event);
                        tmpScale = pinchDistance - pinchStartDistance;

                        if (tmpScale != 0 && Math.abs(tmpScale) > 10F) {

                            // to change scale
                            if (tmpScale > 0) {
                                applyScale(scaleStep, 3);
                            } else {
                                // Shrinks only while the view is wider than half the area or
                                // taller than half of it; applyScale also stops below 100 pixels.
                                if (this.getWidth() > viewWidth / 2 || this.getHeight() > viewHeight / 2)
                                    applyScale(scaleStep, 4);
                            }
                            pinchStartDistance = pinchDistance;
                        }
                    }
                }
        }
        // Returns true for every event, so the view consumes the whole gesture, including moves it
        // ignores.
        return true;
    }

    /**
     * Holds the last springback animation.
     */
    private TranslateAnimation flingAnimation;

    /** Hears a single tap on the picture. */
    public interface ClickListener {
        /**
         * Called from ACTION_UP on the thread that delivers touch events.
         */
        void singleClick();
    }
}
