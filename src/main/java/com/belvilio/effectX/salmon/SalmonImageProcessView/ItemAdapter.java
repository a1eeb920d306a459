/*
 * Draws the source bitmap, then the target over it with alpha scaled by progress, so at 0.5 the
 * target shows at about 128 of 255. setProgress clamps progress into 0 to 1 and is driven both by
 * the auto-start animator and by drags; each change redraws the view.
 */
package com.belvilio.effectX.salmon.SalmonImageProcessView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture that turns into another: the target shows through the source as the progress goes
 * from 0 to 1, by itself (auto start, over 3 s) or as the reader drags across it; a bar at the
 * bottom shows the progress unless hidden.
 */
class ItemAdapter extends View {
	private SalmonImageProcessView host;
	private Bitmap source;
	private Bitmap target;
	private float scale;
	private boolean showProgress;
	private boolean autoStart;
	float progress;
	private float lastX;
	private final Paint paint = new Paint();

	ItemAdapter(Context context) {
		super(context);
	}

	void setHost(SalmonImageProcessView host) {
		this.host = host;
	}

	void setSourcePath(String path) {
		// A file that cannot be decoded leaves the bitmap null, and onDraw then skips that layer.
		source = BitmapFactory.decodeFile(path);
	}

	void setTargetPath(String path) {
		target = BitmapFactory.decodeFile(path);
	}

	void setScale(float scale) {
		this.scale = scale;
	}

	void setShowProgress(boolean show) {
		showProgress = show;
	}

	void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	void start() {
		if (autoStart) {
			ValueAnimator run = ValueAnimator.ofFloat(0f, 1f);
			run.setDuration(3000L);
			run.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					setProgress((Float) animation.getAnimatedValue());
				}
			});
			run.start();
		}
	}

	void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			host.openPhotoView();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
			// A drag adds its horizontal distance as a fraction of the width, in either direction:
			// 100 pixels on a view 400 wide adds 0.25, so strokes back and forth also advance it.
			setProgress(progress + Math.abs(event.getX() - lastX) / getWidth());
		}
		lastX = event.getX();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A scale of zero or less counts as 1; the picture is drawn from the top-left corner at
		// the view's size times the scale, so 0.5 fills the top-left quarter.
		float s = scale > 0 ? scale : 1f;
		Rect dest = new Rect(0, 0, Math.round(getWidth() * s), Math.round(getHeight() * s));
		paint.setAlpha(255);
		if (source != null) {
			canvas.drawBitmap(source, null, dest, paint);
		}
		if (target != null) {
			paint.setAlpha(Math.round(255 * progress));
			canvas.drawBitmap(target, null, dest, paint);
		}
		if (showProgress) {
			paint.setAlpha(255);
			paint.setColor(Color.WHITE);
			// The bar is 6 pixels high at the bottom of the view, and its length is the width
			// times progress.
			canvas.drawRect(0, getHeight() - 6, getWidth() * progress, getHeight(), paint);
		}
	}
}
