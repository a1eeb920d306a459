// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves: a small
// replacement with the members the phone reader calls. The content slides right to show the menu behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The menu (behind view) lies under the content (above view) and is as wide as the screen less the
 * behind offset. Opening slides the content right by the menu's width; a shadow is drawn at the content's
 * left edge and the menu is darkened by the fade degree while it is partly covered. Touch mode decides where
 * a horizontal drag on the closed content opens the menu; a tap on the content of an open menu closes it.
 */
public class SlidingMenu extends ViewGroup {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener { void onOpen(); }
	public interface OnOpenedListener { void onOpened(); }
	public interface OnCloseListener { void onClose(); }
	public interface OnClosedListener { void onClosed(); }

	private final FrameLayout behind;
	private final FrameLayout above;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int margin;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private int touchMode = TOUCHMODE_MARGIN;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnCloseListener closeListener;
	private OnClosedListener closedListener;
	private boolean open;
	private ValueAnimator animator;
	private float downX, downY, lastX;
	private boolean dragging, mayDrag;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		above.setBackgroundColor(Color.WHITE);
		addView(behind);
		addView(above);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setMenu(int layout) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, behind, true);
	}

	public void setContent(int layout) {
		above.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, above, true);
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		requestLayout();
	}

	public void setShadowWidthRes(int dimen) {
		shadowWidth = getResources().getDimensionPixelSize(dimen);
		invalidate();
	}

	public void setShadowDrawable(int drawable) {
		shadow = getResources().getDrawable(drawable, getContext().getTheme());
		invalidate();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) { openListener = listener; }
	public void setOnOpenedListener(OnOpenedListener listener) { openedListener = listener; }
	public void setOnCloseListener(OnCloseListener listener) { closeListener = listener; }
	public void setOnClosedListener(OnClosedListener listener) { closedListener = listener; }

	public boolean isMenuShowing() {
		return open;
	}

	public void showMenu() {
		slide(true);
	}

	public void showContent() {
		slide(false);
	}

	public void toggle() {
		slide(!open);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Starts sliding the content to the open or closed place; the listeners hear the start and the end. */
	private void slide(final boolean toOpen) {
		if (toOpen != open) {
			open = toOpen;
			if (toOpen && openListener != null) openListener.onOpen();
			if (!toOpen && closeListener != null) closeListener.onClose();
		}
		if (animator != null) {
			animator.cancel();
		}
		// Every slide takes a fixed 250 ms in this stub, whatever the distance. The SlidingMenu
		// library instead derives the settle duration from the distance and the fling speed.
		animator = ValueAnimator.ofFloat(above.getTranslationX(), toOpen ? menuWidth() : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled || toOpen != open) return;
				if (toOpen && openedListener != null) openedListener.onOpened();
				if (!toOpen && closedListener != null) closedListener.onClosed();
			}
		});
		animator.start();
	}

	private void moveTo(float x) {
		above.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(width, height);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		above.layout(0, 0, r - l, b - t);
		if (animator == null || !animator.isRunning()) {
			moveTo(open ? menuWidth() : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = (int) above.getTranslationX();
		if (x <= 0) {
			return;
		}
		float covered = 1f - (float) x / Math.max(1, menuWidth());
		fadePaint.setColor(Color.argb((int) (255 * fadeDegree * covered), 0, 0, 0));
		canvas.drawRect(0, 0, x, getHeight(), fadePaint);
		if (shadow != null) {
			shadow.setBounds(x - shadowWidth, 0, x, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			dragging = false;
			mayDrag = open || touchMode == TOUCHMODE_FULLSCREEN || (touchMode == TOUCHMODE_MARGIN && downX < margin);
			return open && downX >= above.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (mayDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
				lastX = event.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mayDrag;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && mayDrag && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (animator != null) animator.cancel();
				moveTo(above.getTranslationX() + event.getX() - lastX);
				lastX = event.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// On release, this stub opens only if the content is past half the menu width and
				// ignores fling velocity. The library also counts a fast fling toward either side.
				slide(above.getTranslationX() > menuWidth() / 2f);
			} else if (open) {
				showContent();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
