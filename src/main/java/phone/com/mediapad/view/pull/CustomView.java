/*
 * Draws a circular progress ring on top of an ImageView. After the image is drawn, draw paints a
 * faint grey full circle and then a red arc whose length grows as progress falls from 1 toward 0.
 * The inverted flag only moves the centre of the arc: the bottom of the circle when false, the top
 * when true. Each of the three constructors builds the same three paints, so a style change must
 * be made in all three.
 */
package phone.com.mediapad.view.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomView extends ImageView {
	private boolean inverted = false;
	private float progress = 1f;
	/**
	 * The stroke paints are 4 px wide, which matches the 4 px inset used for the circle radius and
	 * for the arc's oval.
	 */
	Paint progressPaint;
	Paint backgroundPaint;
	Paint borderPaint;

	public CustomView(Context context) {
		super(context);
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.RED);
		progressPaint.setAlpha(255);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(4);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.argb(50, 0, 0, 0));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.RED);
		progressPaint.setAlpha(255);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(4);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.argb(50, 0, 0, 0));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4);
	}

	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.RED);
		progressPaint.setAlpha(255);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(4);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.argb(50, 0, 0, 0));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The radius comes from the height alone, but the arc's oval spans the full width and
		// height inset by 4, so the ring and the arc line up only when the view is square.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 2f - 4, borderPaint);
		if (inverted) {
			// Android angles run clockwise from three o'clock, so 270 is the top. The start lies
			// half the sweep before that centre, e.g. progress 0.75 gives sweep 90 and start 225,
			// covering 225 to 315.
			float startAngle = 270 - ((1 - progress) * 360) / 2;
			float sweepAngle = 360 * (1 - progress);
			canvas.drawArc(new RectF(4, 4, getWidth() - 4, getHeight() - 4), startAngle, sweepAngle, false, progressPaint);
		} else {
			// The arc is centred on 90 instead, the bottom: progress 0.75 gives start 45 and sweep
			// 90. At progress 1 the sweep is 0 and no arc shows.
			float startAngle = 90 - ((1 - progress) * 360) / 2;
			float sweepAngle = 360 * (1 - progress);
			canvas.drawArc(new RectF(4, 4, getWidth() - 4, getHeight() - 4), startAngle, sweepAngle, false, progressPaint);
		}
	}
}
