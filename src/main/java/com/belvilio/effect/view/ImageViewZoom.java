/*
 * An ImageView dragged with one finger, zoomed by pinching and shrunk with an animation on double
 * tap, all by changing its own frame against the screen size. onTouchEvent keeps a touch state of
 * 0 idle, 1 drag or 2 pinch. Drags call layout with edges clamped so the view keeps covering the
 * screen, and pinches call applyZoom in steps of 0.04 of the current size. applyZoom writes the
 * static scale and mode, which all instances share.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ImageViewZoom extends ImageView {
	private int touchState = 0;
	private float lastDistance;
	private float currentDistance;
	private int lastRawX;
	private int lastRawY;
	private int downX;
	private int downY;
	private int upX;
	private int upY;
	private int moveX;
	private int moveY;
	private int downOffsetX;
	private int downOffsetY;
	public static float scale = 0;
	private float zoomStep = (float) 0.04;
	public static int mode = 0;
	/**
	 * Screen size is read once at construction and is the bound for every clamp.
	 */
	DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	private int screenWidth = metrics.widthPixels;
	private int screenHeight = metrics.heightPixels;
	private long downTime = 0;
	private long upTime = 0;

	/**
	 * Up times of the last two releases, -1 when unset; doubleTapArmed is set when a press lands
	 * within 15 px of the previous release.
	 */
	private long firstClickTime = -1;
	private long secondClickTime = -1;
	private boolean doubleTapArmed = false;

	public ImageViewZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewZoom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Distance between the first two pointers; callers must make sure two pointers are down.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/*
	 * 手动计算坐标来Layout
	 */
	private void applyZoom(float scale, int mode) {
		// Mode 3 grows every edge outward by scale times the current size, e.g. width 1000 with
		// 0.04 adds 40 px per side for 1080. Mode 4 shrinks the same way while both sides exceed
		// the screen by over 50 px, clamping left and top to at most 0 and right and bottom to at
		// least the screen; otherwise the view snaps to exactly the screen.
		if (mode == 3) {
			/*
			 * 放大
			 */
			this.setFrame(this.getLeft() - (int) (this.getWidth() * scale),
					this.getTop() - (int) (this.getHeight() * scale),
					this.getRight() + (int) (this.getWidth() * scale),
					this.getBottom() + (int) (this.getHeight() * scale));
		} else if (mode == 4) {
			/*
			 * 缩小
			 */
			if (this.getWidth() > screenWidth + 50
					&& this.getHeight() > (screenHeight + 50)) {
				int l = this.getLeft() + (int) (this.getWidth() * scale);
				int r = this.getRight() - (int) (this.getWidth() * scale);
				int t = this.getTop() + (int) (this.getHeight() * scale);
				int b = this.getBottom() - (int) (this.getHeight() * scale);
				this.setFrame(l > 0 ? 0 : l, t > 0 ? 0 : t,
						r < screenWidth ? screenWidth : r,
						b < screenHeight ? screenHeight : b);
			} else {
				this.setFrame(0, 0, screenWidth, screenHeight);
				this.layout(this.getLeft(), this.getTop(), this.getRight(),
						this.getBottom());
				this.invalidate();
			}
		}
		this.mode = mode;
		this.scale = scale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:// 触摸屏幕时刻
			downTime = System.currentTimeMillis();
			touchState = 1;// 单点触摸
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			downOffsetX = (int) event.getX();
			downOffsetY = lastRawY - this.getTop();
			// 多点触摸
			if (event.getPointerCount() == 2) {
				lastDistance = spacing(event);
			}
			downX = (int) event.getX();
			downY = (int) event.getY();
			// Arms the double tap when this press is within 15 px horizontally of the last
			// release, e.g. upX 200 and downX 210; before any release upX is 0, which blocks it.
			if (downX > 0 && upX > 0 && ((downX - upX) < 15)
					&& ((downX - upX) > -15)) {
				doubleTapArmed = true;
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
			if (spacing(event) > 10f) {
				touchState = 2;
				lastDistance = spacing(event);
			}
			break;

		case MotionEvent.ACTION_UP:
			touchState = 0;
			upX = (int) event.getX();
			upY = (int) event.getY();
			// 双击处理
			upTime = System.currentTimeMillis();
			// The first release fills firstClickTime and the next fills secondClickTime; the pair
			// is swapped if needed so first is the earlier.
			if (firstClickTime == -1) {
				firstClickTime = upTime;
			} else {
				if (secondClickTime == -1) {
					secondClickTime = upTime;
				}
			}
			if (firstClickTime != -1 && secondClickTime != -1) {
				if (secondClickTime < firstClickTime) {
					long temp = firstClickTime;
					firstClickTime = secondClickTime;
					secondClickTime = temp;
				}
			}
			if (firstClickTime != -1 && secondClickTime != -1) {
				if ((secondClickTime - firstClickTime) < 500 && doubleTapArmed) {
					firstClickTime = -1;
					secondClickTime = -1;
					doubleTapArmed = false;

					float zoom = 0.7f;
					float xpercent = -1;
					float ypercent = -1;

					// Pivot fractions move the shrink toward the side that overflows the screen
					// more. Example: width 1480 on a 1080 screen with left -100 gives xOverFlow
					// 100, yOverFlow 300, des 0.5/400 and xpercent 0.5 - 200*0.00125 = 0.25; equal
					// sizes give des 0 and a centre pivot.
					float xOverFlow = 0 - this.getLeft();
					float yOverFlow = this.getRight() - screenWidth;

					// 确定缩小时的基础x比率
					float des = this.getWidth() == screenWidth ? 0 : (float) 0.5 * (float) (1 / (float) (this
							.getWidth() - screenWidth));
					if (yOverFlow > xOverFlow) {
						xpercent = (float) 0.5
								- (float) (yOverFlow - xOverFlow) * des;
					} else {
						xpercent = (float) 0.5
								+ (float) (xOverFlow - yOverFlow) * des;
					}

					// 确定缩小时的基础y比率
					float yOverFlow0 = 0 - this.getTop();
					float yOverFlow1 = this.getBottom() - screenHeight;
					des = this.getHeight() == screenHeight ? 0 : (float) 0.5 * (float) (1 / (float) (this.getHeight() - screenHeight));
					if (yOverFlow1 > yOverFlow0) {
						ypercent = (float) 0.5
								- (float) (yOverFlow1 - yOverFlow0) * des;
					} else {
						ypercent = (float) 0.5
								+ (float) (yOverFlow0 - yOverFlow1) * des;
					}

					Animation am = new ScaleAnimation(1.0f, zoom, 1.0f, zoom,
							Animation.RELATIVE_TO_SELF, xpercent,
							Animation.RELATIVE_TO_SELF, ypercent);

					am.setDuration(300);
					this.setAnimation(am);
					this.invalidate();
				} else {
					// Too slow or not armed: the second release becomes the first, so the next
					// release is compared with it.
					firstClickTime = secondClickTime;
					secondClickTime = -1;
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			// touchState==1 ===================单点移动
			if (touchState == 1) {
				// Position comes from the raw point stored at the previous event minus the press
				// offset; lastRawX and lastRawY are updated only after layout.
				int l = lastRawX - downOffsetX;
				int t = lastRawY - downOffsetY;
				int r = lastRawX + this.getWidth() - downOffsetX;
				int b = lastRawY - downOffsetY + this.getHeight();
				// 向左移动0
				if (l > 0) {
					// Each clamp shifts both opposite edges by the same amount so the size is
					// kept, e.g. l 20 and r 1220 become 0 and 1200.
					int dis = 0 - l;
					l = 0;
					r = r + dis;
				}
				// 在屏幕右
				if (r < screenWidth) {
					// 右移动屏宽
					int dis = this.screenWidth - r;
					r = screenWidth;
					l = l + dis;
				}
				// 向上移动0
				if (t > 0) {
					int dis = 0 - t;
					t = 0;
					b = b + dis;
				}
				// 向下移动屏高
				if (b < screenHeight) {
					int dis = this.screenHeight - b;
					b = screenHeight;
					t = t + dis;
				}
				this.layout(l, t, r, b);
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				break;
				// touchState==2 =======多指移动
			} else if (touchState == 2) {
				if (spacing(event) > 10f) {
					// 缩放比例
					this.currentDistance = spacing(event);
					float dis = this.currentDistance - lastDistance;
					// Changes of 5 px or less are ignored and lastDistance is kept, so small moves
					// add up until one passes the threshold.
					if (dis != 0 && (Math.abs(dis) > 5)) {
						// 放大不限制
						if (dis > 0) {
							applyZoom(this.zoomStep, 3);
						} else {
							// 缩小限制在屏幕内
							if (this.getWidth() > this.screenWidth
									|| this.getHeight() > this.screenHeight) {
								applyZoom(this.zoomStep, 4);
							}
						}
						// 记录上一个事件
						this.lastDistance = currentDistance;
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any second finger ends both pinch and drag until the next press.
			touchState = 0;
			break;
		}
		return true;
	}

}
