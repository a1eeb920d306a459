/*
 * ImageView that paints a translucent white disc over its image. On top of that it paints a white
 * wedge covering the share of progress still missing, starting at the top and running clockwise.
 * setProgress clamps the value to 0..1 and redraws. draw uses backgroundPaint and progressPaint,
 * and the three constructors set up every paint the same way.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DownloadCustomView extends ImageView {

	public DownloadCustomView(Context context) {
		super(context);
		// ringPaint already exists from its field initializer, which runs before this body; the
		// other paints are created here.
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.BLACK);
		ringPaint.setAlpha(255);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(9);

		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setAlpha(255);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);

		innerPaint = new Paint();
		innerPaint.setAntiAlias(true);
		innerPaint.setColor(Color.WHITE);

		ringHighlightPaint = new Paint();
		ringHighlightPaint.setAntiAlias(true);
		ringHighlightPaint.setColor(Color.argb(255, 255, 255, 255));
		ringHighlightPaint.setStyle(Paint.Style.STROKE);
		ringHighlightPaint.setStrokeWidth(7);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);
		// setColor also sets alpha from the colour, so setAlpha must come after it; 153 of 255 is
		// 60% opacity.
		backgroundPaint.setAlpha(153);
		backgroundPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.WHITE);
		progressPaint.setAlpha(255);
		progressPaint.setStyle(Paint.Style.FILL);
	}

	public DownloadCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same paint setup as the one-argument constructor. A change here has to be repeated in
		// all three constructors so the views look alike.
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.BLACK);
		ringPaint.setAlpha(255);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(9);

		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setAlpha(255);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);

		innerPaint = new Paint();
		innerPaint.setAntiAlias(true);
		innerPaint.setColor(Color.WHITE);

		ringHighlightPaint = new Paint();
		ringHighlightPaint.setAntiAlias(true);
		ringHighlightPaint.setColor(Color.argb(255, 255, 255, 255));
		ringHighlightPaint.setStyle(Paint.Style.STROKE);
		ringHighlightPaint.setStrokeWidth(7);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);
		backgroundPaint.setAlpha(153);
		backgroundPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.WHITE);
		progressPaint.setAlpha(255);
		progressPaint.setStyle(Paint.Style.FILL);
	}

	public DownloadCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The same paint setup again, for the style-aware constructor.
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.BLACK);
		ringPaint.setAlpha(255);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(9);

		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setAlpha(255);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);

		innerPaint = new Paint();
		innerPaint.setAntiAlias(true);
		innerPaint.setColor(Color.WHITE);

		ringHighlightPaint = new Paint();
		ringHighlightPaint.setAntiAlias(true);
		ringHighlightPaint.setColor(Color.argb(255, 255, 255, 255));
		ringHighlightPaint.setStyle(Paint.Style.STROKE);
		ringHighlightPaint.setStrokeWidth(7);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);
		backgroundPaint.setAlpha(153);
		backgroundPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.WHITE);
		progressPaint.setAlpha(255);
		progressPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Starts at 1, which gives a sweep of 0, so a new view shows only the translucent disc.
	 */
	private float progress = 1;
	private boolean indeterminate = false;

	Paint backgroundPaint;
	Paint progressPaint;

	public final float getProgress() {
		return progress;
	}

	/**
	 * 设置进度，值限制在0到1之间
	 * 
	 * @param val
	 */
	public final void setProgress(float val) {
		val = val < 0 ? 0 : val;
		// Example: 1.4 becomes 1 and -0.2 becomes 0.
		val = val > 1 ? 1 : val;
		indeterminate = false;
		this.progress = val;
		this.invalidate();
	}

	Paint ringPaint = new Paint();
	Paint outlinePaint, innerPaint, ringHighlightPaint;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// A 0 to 360 arc over the full bounds with FILL style paints a filled oval, which is a
		// circle only when the view is square. Drawing after super.draw keeps it above the image.
		canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), 0, 360,
				false, backgroundPaint);
		// Example: progress 0.25 gives a sweep of 270, a wedge running clockwise from the top over
		// three quarters; useCenter true closes it to the centre.
		float sweep = 360.0F * (1.0F - progress);
		canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -90, sweep,
				true, progressPaint);
	}
}
