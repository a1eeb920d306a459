package com.belvilio.effectX.salmon.UIViewWithXRayView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * The x-ray strip: it shows the slice of the x-ray picture (drawn over the whole view's height)
 * that lies under it, and the reader drags it up and down over the picture.
 */
class AnimationEndListener extends View {
	int topOffset;
	int viewHeight;
	private Bitmap bitmap;
	private float lastY;

	AnimationEndListener(Context context) {
		super(context);
	}

	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until both the bitmap and viewHeight are set, which keeps the ratio
		// below off a zero divisor.
		if (bitmap != null && viewHeight > 0) {
			// The bitmap spans viewHeight, so strip pixels map to bitmap rows by this ratio: 2000
			// rows over 1000 pixels gives 2.
			float scale = (float) bitmap.getHeight() / viewHeight;
			// With scale 2, topOffset 100 and a 200-high strip, rows 200 to 600 fill the strip.
			Rect source = new Rect(0, Math.round(topOffset * scale), bitmap.getWidth(), Math.round((topOffset + getHeight()) * scale));
			canvas.drawBitmap(bitmap, source, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) getLayoutParams();
			// Keeps the strip inside the view: with viewHeight 1000 and a 200-high strip,
			// topOffset stays within 0..800.
			topOffset = Math.max(0, Math.min(viewHeight - params.height, Math.round(topOffset + event.getRawY() - lastY)));
			params.y = topOffset;
			setLayoutParams(params);
			invalidate();
		}
		// Raw Y, since the strip moves under the finger; updated on every event, so a new drag
		// starts from its down.
		lastY = event.getRawY();
		return true;
	}
}
