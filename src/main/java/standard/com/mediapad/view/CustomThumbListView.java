/*
 * Shows one album as a row of thumbs. Child 0 stays visible, and children 1 and up are the album's
 * other thumbs, which openAlbum reveals and closeAlbum animates. A two-finger pinch inward closes
 * the album, at most once per 500 ms, and onTouchEvent lets the gesture detector see each event
 * first. Both album methods act only from the opposite closed state and with at least two
 * children, need a listener and an integer album index tag, and report the change through the
 * listener. onDraw fills a rectangle behind the children, blue when highlighted and dark gray
 * otherwise.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import standard.com.mediapad.R;
import standard.com.mediapad.ui.BaseAct;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.MyLog;

public class CustomThumbListView extends LinearLayout {
	private float startDistance;
	private float currentDistance;
	boolean closed = true;
	boolean multiTouch = false;
	AlbumListener albumListener;
	Handler handler = new Handler();
	private boolean highlighted = false;
	/**
	 * Top inset of the background rectangle, scaled by rate in onDraw.
	 */
	private int topOffset = 10;
	Paint backgroundPaint = new Paint();
	Paint highlightPaint;
	private GestureDetector.OnGestureListener gestureListener;
	private GestureDetector gestureDetector;
	private long lastTriggerTime;
	int thumbWidth;
	int thumbHeight;
	/**
	 * Scale factor read from the hosting BaseAct. The attribute constructor leaves it, and the
	 * thumb sizes, at 0.
	 */
	private float rate;

	@SuppressWarnings("deprecation")
	public CustomThumbListView(Context context, int ischildpage) {
		super(context);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.argb(255, 40, 40, 40));
		backgroundPaint.setStyle(Paint.Style.FILL);
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(Color.argb(255, 1, 153, 220));
		highlightPaint.setStyle(Paint.Style.FILL);
		gestureListener = new ThumbGestureListener(this);
		lastTriggerTime = 0;
		// The context must be a BaseAct, or this cast throws ClassCastException.
		rate = ((BaseAct)context).rate;
		gestureDetector = new GestureDetector(context, gestureListener);
		// A value of 2 selects the larger 154 by 134 base thumb size, and any other value selects
		// 127 by 117. Both are passed through tranSize with rate.
		if (ischildpage==2) {
		    thumbWidth = DensityUtil.tranSize(154, rate);
		    thumbHeight = DensityUtil.tranSize(134, rate);
		} else {
		    thumbWidth = DensityUtil.tranSize(127, rate);
	        thumbHeight = DensityUtil.tranSize(117, rate);
		}
	}

	public CustomThumbListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.argb(255, 40, 40, 40));
		backgroundPaint.setStyle(Paint.Style.FILL);
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(Color.argb(255, 1, 153, 220));
		highlightPaint.setStyle(Paint.Style.FILL);
		gestureListener = new ThumbGestureListener(this);
		lastTriggerTime = 0;
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/** Determine the space between the first two fingers */
	private static float spacing(MotionEvent event) {
		float result = -1f;
		// With fewer than two pointers the result stays -1, which the move handler skips.
		if (event.getPointerCount() >= 2) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			result = FloatMath.sqrt(x * x + y * y);
		}
		return result;
	}

	static void showMessage(String message) {
		MyLog.i("showMessage: " + message);
	}

	private void closeAlbum() {
		if (closed) {
			return;
		}
		if (getChildCount() <= 1) {
			return;
		}
		int numofviews = getChildCount();
		// Each hidden thumb adds 50 ms, capped at 500. For example, 5 children give 4 × 50 = 200
		// ms, and 12 children give 550, which is cut to 500.
		long allDuration = (numofviews - 1) * 50;
		long firstDuration;
		if (allDuration > 500) {
			firstDuration = 500;
		} else {
			firstDuration = allDuration;
		}
		for (int i = 1; i < numofviews; i++) {
			ThumbCloseAnimation thumbCloseAnimation = new ThumbCloseAnimation(
					this, i, numofviews);
			MyLog.i("width :" + i + " " + getChildAt(i).getWidth() + "  this:"
					+ this.getWidth());
			thumbCloseAnimation.setDuration(firstDuration);
			getChildAt(i).startAnimation(thumbCloseAnimation);
		}
		closed = true;
		// Throws if the album index tag is missing or not an integer, or if no listener was set,
		// and by then closed is already true.
		albumListener.AlbumClosed(
				Integer.parseInt(getTag(R.id.tag_thumb_album_index).toString()),
				this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so the children receive touches before this view's own onTouchEvent.
		return false;
	}

	public final void setAlbumListener(AlbumListener albumListener) {
		this.albumListener = albumListener;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		invalidate();
	}

	public final boolean isClosed() {
		return closed;
	}

	public final void setClosed(boolean closed) {
		this.closed = closed;
	}

	public final void openAlbum(boolean forceOpen) {
		if (!closed) {
			return;
		}
		if (getChildCount() <= 1) {
			return;
		}
		int numofviews = getChildCount();
		if (forceOpen) {
			long allDuration = (numofviews - 1) * 50;
			long firstDuration;
			if (allDuration > 500) {
				firstDuration = 500;
			} else {
				firstDuration = allDuration;
			}
			for (int i = 1; i < numofviews; i++) {
				ThumbOpenAnimation thumbOpenAnimation = new ThumbOpenAnimation(
						this, i, numofviews);
				MyLog.i("width :" + i + " " + getChildAt(i).getWidth()
						+ "  this:" + this.getWidth());
				thumbOpenAnimation.setDuration(firstDuration);
				getChildAt(i).startAnimation(thumbOpenAnimation);
				getChildAt(i).setVisibility(View.VISIBLE);
			}
			closed = false;
			albumListener.AlbumOpened(Integer.parseInt(getTag(
					R.id.tag_thumb_album_index).toString()), this);
		} else {
			// Shows the thumbs at once with no animation. closed is cleared inside the loop, which
			// runs at least once because of the child count check.
			for (int i = 1; i < numofviews; i++) {
				getChildAt(i).setVisibility(View.VISIBLE);
				closed = false;
			}
			albumListener.AlbumOpened(Integer.parseInt(getTag(
					R.id.tag_thumb_album_index).toString()), this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isGesture = false;
		int action = event.getAction();
		// Actions are examined only when the gesture detector does not consume the event.
		isGesture = gestureDetector.onTouchEvent(event);
		if (!isGesture) {
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				multiTouch = false;
				showMessage("ACTION_DOWN: " + closed);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				multiTouch = true;
				startDistance = spacing(event);
				showMessage("ACTION_POINTER_DOWN");
				break;
			case MotionEvent.ACTION_UP:
				showMessage("ACTION_UP " + closed);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				showMessage("ACTION_POINTER_UP");
				break;
			case MotionEvent.ACTION_MOVE:
				if (multiTouch) {
					currentDistance = spacing(event);
					// A pinch counts once the fingers are more than 10 pixels closer than at the
					// second finger's down, for example 200 then 185.
					if (currentDistance >= 0 && startDistance - currentDistance > 10) {
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastTriggerTime > 500) {
							lastTriggerTime = currentTime;
							showMessage("START IN");
							if (!closed) {
								closeAlbum();
							}
						}
					}
				}
				showMessage("ACTION_MOVE");
				break;
			}
		}
		// The result comes from LinearLayout's default handling, not from whether a pinch was
		// seen.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();

		RectF rectF = new RectF(0, DensityUtil.tranSize(topOffset, this.rate),
				width, height);
		// The rectangle spans the full width from the scaled top offset to the bottom, so a strip
		// above it stays unpainted.
		if (highlighted) {
			canvas.drawRect(rectF, highlightPaint);
		} else {
			canvas.drawRect(rectF, backgroundPaint);
		}
	}

}
