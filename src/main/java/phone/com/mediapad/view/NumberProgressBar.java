/*
 * Draws progress as two rectangles over the view's full height.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat progress bar: the done part blue, the rest grey. */
public class NumberProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		// Progress is clamped only from above, so a value past max is stored as max.
		this.progress = Math.min(progress, max);
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The float cast avoids integer division. For example, a width of 300 with progress 40 of
		// 100 gives done = 120, so 120 px are blue and 180 px are grey.
		float done = getWidth() * (float) progress / max;
		paint.setColor(0xFF2A7AE2);
		canvas.drawRect(0, 0, done, getHeight(), paint);
		paint.setColor(0xFFCCCCCC);
		canvas.drawRect(done, 0, getWidth(), getHeight(), paint);
	}
}
