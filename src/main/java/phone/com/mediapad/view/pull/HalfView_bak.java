/*
 * Draws a white background and then, when a usable bitmap is set, the top half (side 0) or bottom
 * half (side 1) of it stretched over the whole view. Each draw also starts a zero-duration
 * AnimationSet holding a FlipAnimation whose start and end values both equal progress times -90 or
 * 90. It then resizes the RelativeLayout height to half the bitmap height times (1 - progress).
 */
package phone.com.mediapad.view.pull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilio.mmutils.Logger;

/**
 * 一个界面当作一个ImageView
 */
public class HalfView_bak extends ImageView {
	private Bitmap bitmap;
	private int side = 0;
	private boolean dirty = false;
	private float progress = 1.0f;
	private float unusedProgress = 1.0f;
	private float lastProgress = -1f;

	public HalfView_bak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HalfView_bak(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		canvas.drawColor(0xFFFFFFFF);
		if (bitmap != null && !bitmap.isRecycled()) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			switch (side) {
			default:
				break;

			case 0: {
				double heightForProgress = h / 2.0f * (1.0f - progress);
				// At progress 0.5 this gives -45 for the top half; the bottom half uses the
				// positive value.
				float rotation = progress * -90;
				canvas.drawBitmap(bitmap, new Rect(0, 0, w, h / 2), new RectF(0, 0, getWidth(), getHeight()), null);
				// The pivot x here is half the bitmap width, while the bottom case uses half the
				// view width and the full view height.
				FlipAnimation ra = new FlipAnimation(rotation, rotation, w/2f, 0.0f);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(ra);
				set.setDuration(0);
				startAnimation(set);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.height = (int) heightForProgress;
				setLayoutParams(params);
				break;
			}

			case 1: {
				double heightForProgress = h / 2.0f * (1.0f - progress);
				float rotation = progress * 90;
				canvas.drawBitmap(bitmap, new Rect(0, h / 2, w, h), new RectF(0, 0, getWidth(), getHeight()), null);
				FlipAnimation ra = new FlipAnimation(rotation, rotation, getWidth()/2f, getHeight());
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(ra);
				set.setDuration(0);
				startAnimation(set);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.height = (int) heightForProgress;
				setLayoutParams(params);
				// Logs the computed height on each bottom-half draw.
				Logger.debug("height:" + heightForProgress);
			}
			}
		}
		lastProgress = progress;
	}
}
