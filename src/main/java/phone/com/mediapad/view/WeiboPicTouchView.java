/*
 * Shows a bitmap in a view placed inside an AbsoluteLayout, and lets the user drag it with one
 * finger and pinch-zoom it with two. setImage sizes the view to the screen width and places it. It
 * then either uses the bitmap as the background or splits a very tall bitmap into stacked
 * ImageView tiles for the loader to fill. onTouchEvent handles the gestures: down records
 * positions and schedules a long-press message, and move drags the view or steps applyZoom. Up
 * detects taps, grows the view back to at least its scaled width and slides it against the screen
 * edges. The bound, pivot and scale fields are shared by these methods, and move events do nothing
 * until setImage has run.
 */
package phone.com.belvilio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvilio.mmutils.DipConverter;
import com.belvilio.mmutils.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Creates a Touch View composed of a set of views vertically positioned inside
 * a Linear Layout. Enables resizing and dragging operations.
 *
 */
public class WeiboPicTouchView extends LinearLayout {

    /**
     * Checked first in onTouchEvent; while it reports intercepting, every event is refused by
     * returning false.
     */
    TouchInterceptor touchInterceptor;
    private Context context;
    /**
     * Slide animation started on ACTION_UP, running from the view's old offset to its snapped
     * position.
     */
    private TranslateAnimation settleAnimation;
    /**
     * One of MODE_NONE, MODE_DRAG or MODE_ZOOM; set by down and pointer events and read by
     * ACTION_MOVE.
     */
    private int touchMode = MODE_NONE;
    /**
     * Fraction of the current size added or removed by one applyZoom call; for a 1000 px wide view
     * one step is 40 px.
     */
    private float zoomStep = 0.04f; // 4% step
    /**
     * Screen width divided by bitmap width, set by setImage and reused on ACTION_UP to recompute
     * the centered position.
     */
    private float scale;
    /**
     * Bitmap size times scale. Zoom in stops once the view passes three times this size, and zoom
     * out stops below two thirds of it. ACTION_UP grows the view until its width reaches it.
     */
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Zoom center in view coordinates: the view's middle in the fits-width case, then the finger
     * midpoint during a pinch.
     */
    private int pivotX;
    private int pivotY;
    /**
     * Finger spacing at the last applied zoom step, or 0 when no reference has been taken yet;
     * each step moves it to the current spacing.
     */
    private float pinchStartDistance;
    private float pinchDistance;
    /**
     * Distance from the view's left and top edges to the finger at down, so a drag keeps the same
     * point of the image under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Raw screen position of the previous move, used to place the view on the next drag event.
     */
    private int dragLastRawX;
    private int dragLastRawY;
    /**
     * Raw screen positions at down, up and move, compared against a 20 dp threshold for taps, long
     * presses and swipes.
     */
    private int downRawX;
    private int upRawX;
    private int moveRawX;
    /**
     * Zero until a move passes the jitter threshold; reset on every down.
     */
    private int lastMoveX;
    private int downRawY;
    private int upRawY;
    private int moveRawY;
    private int lastMoveY;
    private DipConverter dipConverter;

    /**
     * Read at construction; screenWidth and screenHeight start from it, but setImage replaces them
     * with the values passed in.
     */
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    private int screenWidth = displayMetrics.widthPixels;
    public int screenHeight = displayMetrics.heightPixels;
    /**
     * Wall-clock times of the last down and up; a tap needs the finger lifted within 400 ms of the
     * down.
     */
    private long downTime = 0;
    private long upTime = 0;
    /**
     * When false, applyZoom does nothing and dragging skips the layout call.
     */
    private boolean dragEnabled = true; // By default dragging is enabled.
    /**
     * Set by the first applyZoom call; dragging and pinch zoom-out only act after that.
     */
    private boolean hasTransformed = false;
    /**
     * Bitmap size, kept so ACTION_UP can recompute the centered placement from scale.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;

    /*
     * Set once an image has been assigned to this view.
     */
    public boolean loading = false;
    /**
     * Set at the end of setImage; until then move events neither drag nor zoom.
     */
    private boolean imageLoaded = false;
    /**
     * Checked with imageLoaded; while true, move events make no drag or zoom changes.
     */
    private boolean busy = false;
    /**
     * True while a second finger is down. It keeps the first down time, blocks the regrow loop on
     * up and keeps the pinch reference.
     */
    private boolean pointerDown = false;
    /**
     * Bounds of the placement computed by setImage.
     */
    private int originalLeft = 0;
    private int originalTop = 0;
    private int originalRight = 0;
    private int originalBottom = 0;
    /**
     * Last bounds computed by setImage or applyZoom.
     */
    private int boundLeft = 0;
    private int boundRight = 0;
    private int boundTop = 0;
    private int boundBottom = 0;
    /**
     * Up times of the first two releases, swapped if needed so the first is the earlier one; -1
     * means not yet recorded.
     */
    private long firstTapTime = -1;
    private long secondTapTime = -1;
    /**
     * Set on down when the new down is within 20 dp horizontally of the previous up position.
     */
    private boolean horizontalSwipe = false;
    private boolean tiled = false; // Indicate if the image is loaded entirely or tiled.
    /**
     * True when the width scale exceeds the height scale. It selects the top-left placement with a
     * 1% shrink in both setImage and ACTION_UP.
     */
    private boolean fitsWidth = false;
    public boolean clickEnabled = false;
    /**
     * Shared by all instances: cleared at the start of each handled event and set once an
     * ACTION_UP is reached.
     */
    public static boolean sGestureEnded = false;
    /**
     * Receives MSG_LONG_PRESS one second after a down, unless an up, a cancel or a move of more
     * than 20 dp removes it first.
     */
    public Handler touchHandler;

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#View(Context context)
     */
    public WeiboPicTouchView(Context context) {
        super(context);
        // The handler is given this view so the delayed long-press message can reach it; the
        // DipConverter supplies the 20 dp thresholds.
        touchHandler = new LongPressHandler(this);
        this.context = context;
        dipConverter = new DipConverter(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#View(Context context, AttributeSet attrs)
     */
    public WeiboPicTouchView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new LongPressHandler(this);
        this.context = context;
        dipConverter = new DipConverter(context);
    }

    /**
     * Sets each tile's width to this view's width and scales its height by the same ratio. For
     * example, a 1080x2048 tile in a view 540 wide becomes 540x1024. The view's own params must be
     * AbsoluteLayout.LayoutParams, as setImage and applyZoom set them.
     */
    private void resizeTiles() {
        if (tiled) {
            for (int i = 0; i < getChildCount(); i++) {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                int imageWidth = imageLayoutParams.width;
                int imageHeight = imageLayoutParams.height;
                imageLayoutParams.width = layoutParams.width;
                imageLayoutParams.height = (int) ((float) imageHeight * imageLayoutParams.width / imageWidth);
            }
        }
    }

    /**
     * Resizes the view around a pivot point.
     *
     * @param factor Fraction of the current size that is added or removed.
     * @param zoomMode {@link #MODE_ZOOM_IN} or {@link #MODE_ZOOM_OUT}.
     * @param pivotX Horizontal position of the resize center point.
     * @param pivotY Vertical position of the resize center point.
     */
    private void applyZoom(float factor, int zoomMode, int pivotX, int pivotY) {

        // The size change is split around the pivot so the pivot point stays put. For width 1000,
        // factor 0.04 and pivotX 250, delta is 40: the left edge moves out 10 and the right edge
        // 30, giving a width of 1040.
        if (dragEnabled) {
            int deltaWidth = (int) (getWidth() * factor);
            int deltaHeight = (int) (getHeight() * factor);
            hasTransformed = true;

            if (zoomMode == MODE_ZOOM_IN) {

                // The limit is checked on the size before the step, so the final size can pass
                // three times the scaled size by one step.
                if (getHeight() <= scaledHeight * 3
                        && getWidth() <= scaledWidth * 3) { // Check for maximum zoom.

                    boundLeft = (int) (getLeft() - (deltaWidth * ((float) pivotX / getWidth())));
                    boundRight = (int) (getRight() + (deltaWidth * (1 - (float) pivotX / getWidth())));
                    boundTop = (int) (getTop() - (deltaHeight * ((float) pivotY / getHeight())));
                    boundBottom = (int) (getBottom() + (deltaHeight * (1 - (float) pivotY / getHeight())));
                    // layout moves the view at once; storing the same rectangle in the layout
                    // params keeps it there when the AbsoluteLayout parent lays out again.
                    layout(boundLeft, boundTop, boundRight, boundBottom);
                    setLayoutParams(new AbsoluteLayout.LayoutParams(boundRight - boundLeft, boundBottom - boundTop, boundLeft, boundTop));

                } else {

                    return; // If image has reached maximum size, further zoom in is not possible.

                }

            } else if (zoomMode == MODE_ZOOM_OUT) {

                // Check for minimum size (2/3 of the initial scaled size).
                if (getHeight() >= (scaledHeight * 2 / 3)
                        && getWidth() >= (scaledWidth * 2 / 3)) {

                    boundLeft = (int) (getLeft() + (deltaWidth * ((float) pivotX / getWidth())));
                    boundRight = (int) (getRight() - (deltaWidth * (1 - (float) pivotX / getWidth())));
                    boundTop = (int) (getTop() + (deltaHeight * ((float) pivotY / getHeight())));
                    boundBottom = (int) (getBottom() - (deltaHeight * (1 - (float) pivotY / getHeight())));
                    // A shrink that would leave the view entirely off screen is dropped without
                    // changing anything.
                    if (boundRight < 0 || boundLeft > screenWidth || boundTop > screenHeight || boundBottom < 0) {
                      return;
                    }
                    layout(boundLeft, boundTop, boundRight, boundBottom);
                    setLayoutParams(new AbsoluteLayout.LayoutParams(boundRight - boundLeft, boundBottom - boundTop, boundLeft, boundTop));


                } else {

                    return;

                }
            }
            // Only reached when a zoom was applied, since both limit branches return first.
            resizeTiles();
        }
    }

    /**
     * Calculates the distance between two points in a <code>MotionEvent</code>
     * gesture.
     *
     * @param event <code>MotionEvent</code>.
     * @return The distance between the two specified points.
     */
    private static float spacing(MotionEvent event) {

        // Needs pointer indices 0 and 1, so it may only be called while two fingers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Sets the image to be loaded in the {@link WeiboPicTouchView}.
     */
    public final void setImage(final int screenWidth, final int screenHeight, final Bitmap bitmap, final ImageLoader loader, final Handler handler) {
        // The passed screen size replaces the display metrics values used for all later bounds
        // checks.
        loading = true;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        scale = 1f;

        // For a 1080x1920 screen and a 540x2000 bitmap, the width scale is 2.0 and the height
        // scale 0.96. That takes the fits-width branch, giving a 1080x4000 view at 0,0.
        float heightScale = (float) this.screenHeight / (float) bitmapHeight;
        float widthScale = (float) this.screenWidth / (float) bitmapWidth;

        scale = widthScale; // initial scale

        if (widthScale > heightScale) {
            //image fills the screen width and is taller than the screen
            fitsWidth = true;
            scaledWidth = (int) (bitmapWidth * scale);
            scaledHeight = (int) (bitmapHeight * scale);

            setLayoutParams(new AbsoluteLayout.LayoutParams(scaledWidth, scaledHeight, 0, 0));
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
            pivotX = layoutParams.width / 2;
            pivotY = layoutParams.height / 2;
            originalLeft = layoutParams.x;
            originalRight = originalLeft + layoutParams.width;
            originalTop = layoutParams.y;
            originalBottom = originalTop + layoutParams.height;
            boundLeft = originalLeft;
            boundRight = originalRight;
            boundTop = originalTop;
            boundBottom = originalBottom;
            // A 1% shrink around the center; as a zoom it also sets hasTransformed, so dragging
            // works straight away in this case.
            applyZoom(0.01f, MODE_ZOOM_OUT, pivotX, pivotY);

        } else {
            //image is centered on the screen
            scaledWidth = (int) (bitmapWidth * scale);
            scaledHeight = (int) (bitmapHeight * scale);

            setLayoutParams(new AbsoluteLayout.LayoutParams(scaledWidth, scaledHeight,
                    -((int) (bitmapWidth * scale) - this.screenWidth) / 2,
                    -((int) (bitmapHeight * scale) - this.screenHeight) / 2));

            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
            originalLeft = layoutParams.x;
            originalRight = originalLeft + layoutParams.width;
            originalTop = layoutParams.y;
            originalBottom = originalTop + layoutParams.height;
            boundLeft = originalLeft;
            boundRight = originalRight;
            boundTop = originalTop;
            boundBottom = originalBottom;

        }
        // A bitmap taller than 2048 and more than twice as tall as wide is split into tiles.
        // viewCount is height / 2048 rounded down: 5000 gives 2 tiles. All tiles but the last are
        // 2048 high, and the last takes the rest of the view's scaled height.
        if (bitmapHeight > MAX_IMG_HEIGHT && bitmapHeight > 2 * bitmapWidth) {

            tiled = true;
            setOrientation(VERTICAL);
            removeAllViews();
            int viewCount = bitmapHeight / MAX_IMG_HEIGHT;
            ArrayList<ImageView> views = new ArrayList<ImageView>();
            for (int i = 0; i < viewCount; i++) {
                ImageView view = new ImageView(context);

                if (i < viewCount - 1) {
                    view.setLayoutParams(new LayoutParams(displayMetrics.widthPixels, MAX_IMG_HEIGHT));
                } else {
                    view.setLayoutParams(new LayoutParams(displayMetrics.widthPixels, getLayoutParams().height - (MAX_IMG_HEIGHT * i)));
                }

                addView(view);
                views.add(view);
            }

            // Tiles were created at the display width; this rescales them to the view's current
            // width before the loader fills them.
            resizeTiles();
            loader.loadTiles(bitmap, displayMetrics.widthPixels, views, handler);
        } else {

            Bitmap bmp = bitmap;
            // As the background, the drawable is stretched to the view's bounds, so it follows
            // every zoom.
            bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
            setBackgroundDrawable(bitmapDrawable);

        }

        imageLoaded = true;
    }

    public final void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent event)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the event to other handlers.
        if (touchInterceptor != null && touchInterceptor.isIntercepting()) {
          return false;
        }
        sGestureEnded = false;

        // Masking with 255 removes the pointer index bits so pointer events match the case labels.
        switch ((event.getAction() & 255)) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerDown = true;
                // Zoom starts only when the two fingers are more than 10 px apart.
                if (spacing(event) > 10f) {
                    touchMode = MODE_ZOOM;
                    pinchStartDistance = spacing(event);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                pointerDown = false;
                // Lifting the second finger ends the zoom; the remaining finger does not drag
                // until a new down.
                touchMode = MODE_NONE;
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                touchMode = MODE_DRAG;
                dragLastRawX = (int) event.getRawX();
                dragLastRawY = (int) event.getRawY();
                touchOffsetX = dragLastRawX - getLeft();
                touchOffsetY = dragLastRawY - getTop();

                // Record the finger distance when two fingers are down.
                if (event.getPointerCount() == 2) {

                    pinchStartDistance = spacing(event);

                }

                // Keep the first down time while a second finger is down.
                if (!pointerDown) {
                    downTime = System.currentTimeMillis();
                }
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                lastMoveX = 0;
                lastMoveY = 0;
                // upRawX is 0 until the first up, so the first down never sets the swipe flag.
                if (downRawX > 0 && upRawX > 0
                        && downRawX - upRawX < dipConverter.dipToPx(20) && downRawX - upRawX > -dipConverter.dipToPx(20)) {
                  horizontalSwipe = true;
                }
                touchHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 1000);
                break;
            }

            // Finger lifted: detect a tap, restore the minimum size and move the
            // view back against the screen edges.
            case MotionEvent.ACTION_UP: {
                touchHandler.removeMessages(MSG_LONG_PRESS);
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                upTime = System.currentTimeMillis();
                // The first release is stored in firstTapTime and the second in secondTapTime;
                // later releases change neither.
                if (firstTapTime == -1) {
                    firstTapTime = upTime;
                } else {
                    if (secondTapTime == -1) {
                        secondTapTime = upTime;
                    }
                }
                if (firstTapTime != -1 && secondTapTime != -1 && secondTapTime < firstTapTime) {
                    long temp = firstTapTime;
                    firstTapTime = secondTapTime;
                    secondTapTime = temp;
                }

                sGestureEnded = true;

                // A tap is one pointer, under 400 ms, and less than 20 dp of movement on each
                // axis. DelayedTapTask then runs 100 ms later on a Timer thread.
                if (event.getPointerCount() == 1 && upTime - downTime < 400
                        && (downRawX <= upRawX ? (upRawX - downRawX < dipConverter.dipToPx(20)) : (downRawX - upRawX < dipConverter.dipToPx(20)))
                        && (downRawY <= upRawY ? (upRawY - downRawY < dipConverter.dipToPx(20)) : (downRawY - upRawY < dipConverter.dipToPx(20)))) {
                    Timer singleTapTimer = new Timer();
                    singleTapTimer.schedule(new DelayedTapTask(this), 100);
                }

                boolean zoomedIn = false;

                // Check if image has to return to it's original size.
                // by default the zoom factor is 0.04
                while (!pointerDown && getWidth() < scaledWidth) {
                    zoomedIn = true;
                    applyZoom(zoomStep, MODE_ZOOM_IN, pivotX, pivotY);

                }

                int deltaX = 0;
                int deltaY = 0;
                // Check if image has to relocate against the top and bottom
                // borders of the screen
                if (getHeight() <= screenHeight) {
                    if (getTop() <= 0) {
                        deltaY = getTop();
                        layout(getLeft(), 0, getRight(), 0 + getHeight());
                    } else if (getBottom() >= screenHeight) {
                        deltaY = getHeight() - screenHeight + getTop();
                        layout(getLeft(), screenHeight - getHeight(), getRight(), screenHeight);
                    }
                } else {
                    deltaY = getTop();
                    int deltaBottom = getHeight() - screenHeight + getTop();
                    if (deltaY >= 0) {
                        layout(getLeft(), 0, getRight(), 0 + getHeight());
                    } else if (deltaBottom <= 0) {
                        layout(getLeft(), screenHeight - getHeight(), getRight(), screenHeight);
                        deltaY = deltaBottom;
                    } else {
                        deltaY = 0;
                    }
                }
                // Same for the left and right borders of the screen
                if (getWidth() <= screenWidth) {
                    if (getLeft() <= 0) {
                        deltaX = getLeft();
                        layout(0, getTop(), 0 + getWidth(), getBottom());
                    } else if (getRight() >= screenWidth) {
                        deltaX = getWidth() - screenWidth + getLeft();
                        layout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                    }
                }else{
                    deltaX = getLeft();
                    int deltaLeft = getWidth() - screenWidth + getLeft();
                    if (deltaX >= 0) {
                        layout(0, getTop(), 0 + getWidth(), getBottom());
                    } else if (deltaLeft <= 0) {
                        layout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                        deltaX = deltaLeft;
                    } else {
                        deltaX = 0;
                    }
                }

                if (deltaX != 0 || deltaY != 0) { //pann the view

                    settleAnimation = new TranslateAnimation(deltaX, 0, deltaY, 0);
                    settleAnimation.setDuration(500);
                    startAnimation(settleAnimation);
                }

                // After a regrow, the placement from setImage is restored. The zero-length
                // animation replaces the slide animation started just above.
                if (zoomedIn) {
                    if (fitsWidth) {
                        setLayoutParams(new AbsoluteLayout.LayoutParams(scaledWidth, scaledHeight, 0, 0));
                        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
                        pivotX = layoutParams.width / 2;
                        pivotY = layoutParams.height / 2;
                        applyZoom(0.01f, MODE_ZOOM_OUT, pivotX, pivotY);
                    } else {
                        setLayoutParams(new AbsoluteLayout.LayoutParams(scaledWidth, scaledHeight, -((int) (bitmapWidth * scale) - screenWidth) / 2, -((int) (bitmapHeight * scale) - screenHeight) / 2));
                    }

                    TranslateAnimation settleAnimation = new TranslateAnimation(0, 0, 0, 0);
                    settleAnimation.setDuration(0);
                    startAnimation(settleAnimation);
                }
                //this line should be allowed to execute only if there is no second finger on the screen
                if (!pointerDown) {
                    // The pinch reference is cleared only when no second finger remains, so an
                    // ongoing pinch keeps its baseline.
                    pinchStartDistance = 0f;
                }
                touchMode = MODE_NONE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                moveRawX = (int) event.getRawX();
                moveRawY = (int) event.getRawY();
                // Moving more than 20 dp from the down point on either axis cancels the pending
                // long press.
                if ((downRawX <= moveRawX ? (moveRawX - downRawX > dipConverter.dipToPx(20)) : (downRawX - moveRawX > dipConverter.dipToPx(20)))
                        || (downRawY <= moveRawY ? (moveRawY - downRawY > dipConverter.dipToPx(20)) : (downRawY - moveRawY > dipConverter.dipToPx(20)))) {
                    touchHandler.removeMessages(MSG_LONG_PRESS);
                }
                //ignore small jitter before the first real move
                if (lastMoveX == 0 && lastMoveX == 0) {
                    if (Math.abs(moveRawX - downRawX) < dipConverter.dipToPx(20) && Math.abs(moveRawY - downRawY) < dipConverter.dipToPx(20)) {
                        break;
                    }
                }
                lastMoveX = moveRawX;
                lastMoveY = moveRawY;
                // reset to original position
                TranslateAnimation settleAnimation = new TranslateAnimation(0, 0, 0, 0);
                settleAnimation.setDuration(0);
                startAnimation(settleAnimation);

                // Only enable touch actions is image is not being loaded.
                if (imageLoaded && !busy) {

                    if (touchMode == MODE_DRAG) {

                        // Drag view around.
                        if (hasTransformed) {

                            // The position is computed from the previous event's raw coordinates,
                            // so the view follows the finger one event behind.
                            int newLeft = (dragLastRawX - touchOffsetX);
                            int newTop = (dragLastRawY - touchOffsetY);
                            int newRight = (dragLastRawX + getWidth() - touchOffsetX);
                            int newBottom = (dragLastRawY - touchOffsetY + getHeight());
                            if (dragEnabled) {
                                layout(newLeft, newTop, newRight, newBottom);
                            }

                            dragLastRawX = (int) event.getRawX();
                            dragLastRawY = (int) event.getRawY();
                        }

                    } else if (touchMode == MODE_ZOOM) {

                        // Set pivot according to currently active axis.
                        if (event.getPointerCount() == 2) {
                            // The reference is cleared on up, so it is read again here on the
                            // first move of a new pinch.
                            if (pinchStartDistance == 0f) {
                                pinchStartDistance = spacing(event);
                            }
                            if (event.getX(1) > event.getX(0)) {
                                // The midpoint between the fingers is in view coordinates, as
                                // applyZoom takes its pivot.
                                pivotX = (int) (event.getX(0) + Math.abs((event.getX(1) - event.getX(0)) / 2));
                            } else {
                                pivotX = (int) (event.getX(1) + Math.abs((event.getX(1) - event.getX(0)) / 2));
                            }

                            if (event.getY(1) > event.getY(0)) {
                                pivotY = (int) (event.getY(0) + Math.abs((event.getY(1) - event.getY(0)) / 2));
                            } else {
                                pivotY = (int) (event.getY(1) + Math.abs((event.getY(1) - event.getY(0)) / 2));
                            }
                        }

                        // Zoom only if fingers are more than 15 pixels apart (to
                        // avoid
                        // false movements).
                        if (spacing(event) > 15f) {

                            pinchDistance = spacing(event);
                            if ((pinchDistance - pinchStartDistance) == 0) {
                                break;
                            } else if (Math.abs((pinchDistance - pinchStartDistance)) > 10) {
                                // Change image size if fingers have moved far
                                // enough
                                // apart (to avoid fast unwanted resizes).
                                if ((pinchDistance - pinchStartDistance) > 0) {

                                    applyZoom(zoomStep, MODE_ZOOM_IN, pivotX, pivotY);

                                } else {

                                    // Zoom out stops once both sides are at most half the screen;
                                    // applyZoom separately stops below two thirds of the scaled
                                    // size.
                                    if (getWidth() <= screenWidth / 2 && getHeight() <= screenHeight / 2) { // stop zooming out once the image is within half the screen size
                                        ;
                                    } else {
                                        if (hasTransformed) {
                                            applyZoom(zoomStep, MODE_ZOOM_OUT, pivotX, pivotY);
                                        }
                                    }
                                }
                                pinchStartDistance = pinchDistance;
                            }
                        }
                    }
                    // Reset any running animation.
                    settleAnimation = new TranslateAnimation(0, 0, 0, 0);
                    settleAnimation.setDuration(0);
                    startAnimation(settleAnimation);
                }
                break;
            }

            //long press canceled
            case MotionEvent.ACTION_CANCEL: {
                // Only the long press is cancelled; touchMode and the other gesture fields keep
                // their values.
                touchHandler.removeMessages(MSG_LONG_PRESS);
            }
        }
        // Every event that is not intercepted is consumed.
        return true;
    }

    /**
     * Height limit used to decide on tiling, and the height of every tile except the last.
     */
    public static final int MAX_IMG_HEIGHT = 2048;
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    /**
     * Directions for applyZoom, separate from MODE_ZOOM; applyZoom acts only on these two values.
     */
    public static final int MODE_ZOOM_OUT = 4;
    public static final int MODE_ZOOM_IN = 3;

    /**
     * The message that touchHandler receives for a long press.
     */
    protected static final int MSG_LONG_PRESS = 0x00000003;
}
