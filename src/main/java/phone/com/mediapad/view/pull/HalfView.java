/*
 * Renders one half of a snapshot bitmap as a folding panel: setBitmap supplies the image and a
 * side code, setProgress stores a clamped fold amount and requests a repaint, and draw does the
 * work. On each draw the view resizes its own RelativeLayout height to half the bitmap height
 * times (1 - progress) and stretches the chosen half of the bitmap into it. It then adds a black
 * triangle at each edge whose width grows with progress, and darkens everything with a mask whose
 * alpha also grows with progress. Sides 0 and 2 use the bitmap's upper half with shadows that
 * widen toward the bottom, while 1 and 3 use the lower half with shadows that widen toward the
 * top. Sides 0 and 3 use a stronger mask and pass its colour to the listener.
 */
package phone.com.mediapad.view.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import phone.com.mediapad.util.PrefUtil;

@SuppressLint("NewApi")
public class HalfView extends ImageView {
	private Bitmap bitmap;
	private int side = 0;
	private boolean dirty = false;
	/**
	 * Fold amount in [0, 1]: 1 collapses the view to zero height and 0 shows the half at full
	 * height.
	 */
	private float progress = 1.0f;
	/**
	 * Keeps the value passed to setProgress before clamping.
	 */
	private float targetProgress = 1.0f;
	private float lastProgress = -1f;
	private Canvas canvas;
	/**
	 * Refilled at the start of every draw from the night-mode preference, and painted only on the
	 * hardware-accelerated path.
	 */
	private int backgroundColor = Color.WHITE;
	private ColorChangeListener listener;
	Paint shadowPaint = new Paint();

	public HalfView(Context context) {
		super(context);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(Color.argb(255, 0, 0, 0));
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	public HalfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(Color.argb(255, 0, 0, 0));
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	public HalfView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(Color.argb(255, 0, 0, 0));
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	public final float getProgress() {
		return progress;
	}

	/**
	 * Out-of-range values are clamped before being stored, e.g. 1.3 becomes 1 and -0.2 becomes 0.
	 */
	public final void setProgress(float progress) {
		targetProgress = progress;
		if (progress < 0)
			progress = 0;
		if (progress > 1)
			progress = 1;
		dirty = false;
		this.progress = progress;
		// This schedules a repaint through invalidate().
		invalidate();
	}

	/**
	 * Side must be 0 to 3; any other value draws only the base image. Draw skips the bitmap when
	 * it is null or recycled.
	 */
	public final void setBitmap(Bitmap b, int i) {
		bitmap = b;
		side = i;
		invalidate();
	}

	public final void setListener(ColorChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		double heightForProgress2;
		super.draw(canvas);
		// The canvas from the last draw is kept.
		this.canvas = canvas;
		// The canvas state is saved only when hardware accelerated, and the catch blocks below
		// restore it before returning.
		if (android.os.Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated())
			canvas.save();
		if (PrefUtil.isNightMode()) {
			backgroundColor = getResources().getColor(R.color.entry_nightstyle_bg);
		} else {
			backgroundColor = getResources().getColor(R.color.entry_default_bg);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			switch (side) {
			default:
				break;

			// Top Half
			case 0: {
				// Worked example: a 400 px tall bitmap at progress 0.25 gives 200 * 0.75 = 150 px,
				// truncated to int for the layout height.
				heightForProgress2 = height / 2.0f * (1.0f - progress);
				// The cast requires the parent to be a RelativeLayout. Changing the layout params
				// here makes the view's height follow progress on the next layout pass.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.height = (int) heightForProgress2;
				setLayoutParams(params);
				if (android.os.Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated()) {
					try {
						canvas.drawColor(backgroundColor);
						// The source is the top half of the bitmap, scaled to the full view width
						// and the new height.
						canvas.drawBitmap(bitmap, new Rect(0, 0, width, height / 2), new RectF(0, 0, getWidth(), params.height), null);
					} catch (Exception e) {
						canvas.restore();
						return;
					}
				} else {
					canvas.drawBitmap(bitmap, new Rect(0, 0, width, height / 2), new RectF(0, 0, getWidth(), params.height), null);
				}

				// Shadow
				Path leftShadowPath = new Path();
				leftShadowPath.moveTo(0, 0);
				leftShadowPath.lineTo(0, params.height);
				// getWidth() / 10 is integer division done before the multiply, e.g. width 485
				// gives 48, and at progress 0.25 the triangle is 12 px wide at its bottom edge.
				leftShadowPath.lineTo(getWidth() / 10 * progress, params.height);
				leftShadowPath.close();
				canvas.drawPath(leftShadowPath, shadowPaint);
				Path rightShadowPath = new Path();
				rightShadowPath.moveTo(getWidth(), 0);
				rightShadowPath.lineTo(getWidth(), params.height);
				rightShadowPath.lineTo(getWidth() - getWidth() / 10 * progress, params.height);
				rightShadowPath.close();
				canvas.drawPath(rightShadowPath, shadowPaint);
				// Mask
				int maskColor = Color.argb((int) (70 * progress), 0, 0, 0);
				canvas.drawColor(maskColor);
				// The listener receives the same colour just painted, once per draw.
				if (listener != null)
					listener.onColorChanged(maskColor);
				break;
			}
			// bottom half
			case 1: {
				heightForProgress2 = height / 2.0f * (1.0f - progress);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.height = (int) heightForProgress2;
				setLayoutParams(params);

				if (android.os.Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated()) {
					try {
						canvas.drawColor(backgroundColor);
						canvas.drawBitmap(bitmap, new Rect(0, height / 2, width, height), new RectF(0, 0, getWidth(), params.height), null);
					} catch (Exception e) {
						canvas.restore();
						return;
					}
				} else {
					canvas.drawBitmap(bitmap, new Rect(0, height / 2, width, height), new RectF(0, 0, getWidth(), params.height), null);
				}
				Path leftShadowPath = new Path();
				leftShadowPath.moveTo(0, 0);
				leftShadowPath.lineTo(0, params.height);
				// Here the triangle's free corner sits at y = 0, so the shadow widens toward the
				// top edge instead of the bottom.
				leftShadowPath.lineTo(getWidth() / 10 * progress, 0);
				leftShadowPath.close();
				canvas.drawPath(leftShadowPath, shadowPaint);
				Path rightShadowPath = new Path();
				rightShadowPath.moveTo(getWidth(), 0);
				rightShadowPath.lineTo(getWidth(), params.height);
				rightShadowPath.lineTo(getWidth() - getWidth() / 10 * progress, 0);
				rightShadowPath.close();
				canvas.drawPath(rightShadowPath, shadowPaint);
				// A weaker mask with alpha at most 30, and this side makes no listener call.
				int maskColor = Color.argb((int) (30 * progress), 0, 0, 0);
				canvas.drawColor(maskColor);

				break;
			}
			// Same drawing as side 0, but with the weaker alpha-30 mask and no listener call.
			case 2: {
				heightForProgress2 = height / 2.0f * (1.0f - progress);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.height = (int) heightForProgress2;
				setLayoutParams(params);
				if (android.os.Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated()) {
					try {
						canvas.drawColor(backgroundColor);
						canvas.drawBitmap(bitmap, new Rect(0, 0, width, height / 2), new RectF(0, 0, getWidth(), params.height), null);
					} catch (Exception e) {
						canvas.restore();
						return;
					}
				} else {
					canvas.drawBitmap(bitmap, new Rect(0, 0, width, height / 2), new RectF(0, 0, getWidth(), params.height), null);
				}
				Path leftShadowPath = new Path();
				leftShadowPath.moveTo(0, 0);
				leftShadowPath.lineTo(0, params.height);
				leftShadowPath.lineTo(getWidth() / 10 * progress, params.height);
				leftShadowPath.close();
				canvas.drawPath(leftShadowPath, shadowPaint);
				Path rightShadowPath = new Path();
				rightShadowPath.moveTo(getWidth(), 0);
				rightShadowPath.lineTo(getWidth(), params.height);
				rightShadowPath.lineTo(getWidth() - getWidth() / 10 * progress, params.height);
				rightShadowPath.close();
				canvas.drawPath(rightShadowPath, shadowPaint);
				int maskColor = Color.argb((int) (30 * progress), 0, 0, 0);
				canvas.drawColor(maskColor);

				break;
			}
			// Same drawing as side 1, but with the alpha-70 mask, which is reported to the
			// listener as in side 0.
			case 3: {
				heightForProgress2 = height / 2.0f * (1.0f - progress);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.height = (int) heightForProgress2;
				setLayoutParams(params);

				if (android.os.Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated()) {
					try {
						canvas.drawColor(backgroundColor);
						canvas.drawBitmap(bitmap, new Rect(0, height / 2, width, height), new RectF(0, 0, getWidth(), params.height), null);
					} catch (Exception e) {
						canvas.restore();
						return;
					}
				} else {
					canvas.drawBitmap(bitmap, new Rect(0, height / 2, width, height), new RectF(0, 0, getWidth(), params.height), null);
				}
				Path leftShadowPath = new Path();
				leftShadowPath.moveTo(0, 0);
				leftShadowPath.lineTo(0, params.height);
				leftShadowPath.lineTo(getWidth() / 10 * progress, 0);
				leftShadowPath.close();
				canvas.drawPath(leftShadowPath, shadowPaint);
				Path rightShadowPath = new Path();
				rightShadowPath.moveTo(getWidth(), 0);
				rightShadowPath.lineTo(getWidth(), params.height);
				rightShadowPath.lineTo(getWidth() - getWidth() / 10 * progress, 0);
				rightShadowPath.close();
				canvas.drawPath(rightShadowPath, shadowPaint);
				int maskColor = Color.argb((int) (70 * progress), 0, 0, 0);
				canvas.drawColor(maskColor);
				if (listener != null)
					listener.onColorChanged(maskColor);

			}

			}
		}
		// Records the progress this frame used, including frames where side matched no case or the
		// bitmap could not be used.
		lastProgress = progress;
		return;
	}
}
