package phone.com.mediapad.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One circle of a CircleGroupView: a filled circle at (x, y) with a centred label. A selectable circle is an
 * hour the user may tap; spacing is the white ring kept inside the edge of the big circle.
 */
public class CircleItem {
	private final View parent;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;
	private String label;
	final float radius;
	final float x;
	final float y;
	final boolean selectable;
	private final int spacing;
	boolean enabled;

	public CircleItem(View parent, int color, String label, float radius, float x, float y, boolean selectable, int spacing) {
		this.parent = parent;
		this.color = color;
		this.label = label;
		this.radius = radius;
		this.x = x;
		this.y = y;
		this.selectable = selectable;
		this.spacing = spacing;
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The label size is 60% of the radius: radius 50 gives 30 px text until setTextSize
		// changes it.
		textPaint.setTextSize(radius * 0.6f);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTextSize(float size) {
		textPaint.setTextSize(size);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	/** Whether (px, py) falls inside the circle. */
	boolean contains(float px, float py) {
		// Squared distances avoid a square root; a point on the edge counts as inside. For
		// example, radius 10 and offset (6, 8) give 36+64=100, which is inside.
		return (px - x) * (px - x) + (py - y) * (py - y) <= radius * radius;
	}

	public void draw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// Alpha is set after setColor, because setColor also sets the alpha. A disabled circle is
		// drawn at 90/255, about 35%.
		paint.setAlpha(enabled ? 255 : 90);
		canvas.drawCircle(x, y, radius, paint);
		// A spacing of 0 or less draws no ring.
		if (spacing > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(spacing);
			paint.setColor(0xFFFFFFFF);
			// The ring is centred 2×spacing inside the edge: radius 40 and spacing 3 give a 3 px
			// stroke on radius 34 (32.5 to 35.5).
			canvas.drawCircle(x, y, radius - spacing * 2, paint);
		}
		// A null or empty label draws no text.
		if (label != null && label.length() > 0) {
			// The ascent is negative, so this centres the glyphs on y: ascent -22 and descent 6
			// put the baseline at y+8.
			canvas.drawText(label, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
