/*
 * Paints a filled blue triangle pointing up across its whole area, beneath any children the layout
 * holds.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ThumbArrowView extends RelativeLayout {
	Path arrowPath = new Path();
	Paint arrowPaint = new Paint();

	@SuppressWarnings("deprecation")
	public ThumbArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		arrowPaint.setAntiAlias(true);
		arrowPaint.setColor(Color.argb(255, 1, 153, 220));
		arrowPaint.setStyle(Paint.Style.FILL);
		// ViewGroups skip onDraw by default, so without this the arrow would never be painted.
		setWillNotDraw(false);

	}

	@SuppressWarnings("deprecation")
	public ThumbArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arrowPaint.setAntiAlias(true);
		arrowPaint.setColor(Color.argb(255, 1, 153, 220));
		arrowPaint.setStyle(Paint.Style.FILL);
		setWillNotDraw(false);
	}

	@SuppressWarnings("deprecation")
	public ThumbArrowView(Context context) {
		super(context);
		arrowPaint.setAntiAlias(true);
		arrowPaint.setColor(Color.argb(255, 1, 153, 220));
		arrowPaint.setStyle(Paint.Style.FILL);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.getVisibility() != View.VISIBLE) {
			return;
		}
		// The path is reused, and reset clears the points from the previous size. A 40 by 20 view
		// gives the corners (0,20), (20,0) and (40,20).
		arrowPath.reset();
		arrowPath.moveTo(0, this.getHeight());
		arrowPath.lineTo((float) (this.getWidth() / 2.0), 0);
		arrowPath.lineTo(this.getWidth(), this.getHeight());
		arrowPath.close();
		canvas.drawPath(arrowPath, arrowPaint);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Redraws at once so a visibility change reaches the arrow, which onDraw paints only when
		// VISIBLE.
		invalidate();
	}
}
