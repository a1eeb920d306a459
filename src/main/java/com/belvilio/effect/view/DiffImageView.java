/*
 * An ImageView that draws two marker bitmaps, a centered bitmap and an overlay, placed from
 * rectangles given as strings. Touch goes to a GestureDetector whose listener is a GestureHandler
 * built around this view. The string constructor turns each "{x,y,w,h}" rectangle into four corner
 * points and splits the offset string, and onDraw paints the extra bitmaps only once ready is
 * true.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belvilio.mmutils.Logger;

public class DiffImageView extends ImageView {
	/**
	 * Corners of the rectangle parsed from the first string, in the order top-left, top-right,
	 * bottom-left, bottom-right.
	 */
	PointF basePoints[];
	PointF targetPoints[];
	PointF cornerPoints[];
	DiffListener listener;
	boolean ready;
	private Bitmap pointBitmap;
	Bitmap centerBitmap;
	Bitmap overlayBitmap;
	int frameWidth;
	int frameHeight;
	String offsets[];
	GestureDetector gestureDetector;

	public DiffImageView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		basePoints = new PointF[4];
		targetPoints = new PointF[4];
		cornerPoints = new PointF[4];
		ready = false;
		frameWidth = 0;
		frameHeight = 0;

		GestureHandler gesturehandler = new GestureHandler(this);
		gestureDetector = new GestureDetector(gesturehandler);
	}

	public DiffImageView(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		basePoints = new PointF[4];
		targetPoints = new PointF[4];
		cornerPoints = new PointF[4];
		ready = false;
		frameWidth = 0;
		frameHeight = 0;

		GestureHandler gesturehandler = new GestureHandler(this);
		gestureDetector = new GestureDetector(gesturehandler);
	}

	public DiffImageView(Context context, String s, String s1, Bitmap bitmap,
			Bitmap bitmap1, Bitmap bitmap2, String s2, int j, int k) {
		super(context);
		basePoints = new PointF[4];
		targetPoints = new PointF[4];
		cornerPoints = new PointF[4];
		ready = false;
		frameWidth = 0;
		frameHeight = 0;

		GestureHandler gesturehandler = new GestureHandler(this);
		gestureDetector = new GestureDetector(gesturehandler);
		pointBitmap = bitmap;
		centerBitmap = bitmap1;
		overlayBitmap = bitmap2;
		frameWidth = j;
		frameHeight = k;
		// Braces are removed before splitting on commas; only offsets[1] is used, in onDraw.
		String s3 = s2.replaceAll("\\{", "");
		s3 = s3.replaceAll("\\}", "");
		offsets = s3.split(",");

		s = s.replaceAll("\\{", "");
		s = s.replaceAll("\\}", "");
		s1 = s1.replaceAll("\\{", "");
		s1 = s1.replaceAll("\\}", "");
		// Each rectangle needs at least four numbers or indexing fails; for "{10,20,30,40}" the
		// corners are (10,20), (40,20), (10,60) and (40,60).
		String as[] = s.split(",");
		String as1[] = s1.split(",");
		basePoints[0] = new PointF(Float.parseFloat(as[0].trim()),
				Float.parseFloat(as[1].trim()));
		basePoints[1] = new PointF(Float.parseFloat(as[0].trim())
				+ Float.parseFloat(as[2].trim()),
				Float.parseFloat(as[1].trim()));
		basePoints[2] = new PointF(Float.parseFloat(as[0].trim()),
				Float.parseFloat(as[1].trim()) + Float.parseFloat(as[3].trim()));
		basePoints[3] = new PointF(Float.parseFloat(as[0].trim())
				+ Float.parseFloat(as[2].trim()),
				Float.parseFloat(as[1].trim()) + Float.parseFloat(as[3].trim()));
		targetPoints[0] = new PointF(Float.parseFloat(as1[0].trim()),
				Float.parseFloat(as1[1].trim()));
		targetPoints[1] = new PointF(Float.parseFloat(as1[0].trim())
				+ Float.parseFloat(as1[2].trim()),
				Float.parseFloat(as1[1].trim()));
		targetPoints[2] = new PointF(Float.parseFloat(as1[0].trim()),
				Float.parseFloat(as1[1].trim()) + Float.parseFloat(as1[3].trim()));
		targetPoints[3] = new PointF(Float.parseFloat(as1[0].trim())
				+ Float.parseFloat(as1[2].trim()),
				Float.parseFloat(as1[1].trim()) + Float.parseFloat(as1[3].trim()));
	}

	// 射线法判断点是否在多边形内
	static boolean containsPoint(PointF point, PointF[] polygon) {
		// Casts a ray to the right of the point and counts the edges it crosses; an odd count
		// means inside. Horizontal edges are skipped, which also avoids dividing by zero, and the
		// half-open range from min y up to max y keeps a shared vertex from counting twice.
		// Example: square (0,0),(10,0),(10,10),(0,10) with point (5,5) crosses only the edge at
		// x=10, giving 1, so true.
		int crossings = 0;
		for (int i = 0; i < polygon.length; i++) {
			PointF p1 = polygon[i];
			Logger.debug("P" + (i + 1) + ":x:" + p1.x + ",Y:" + p1.y);
			PointF p2 = polygon[(i + 1) % polygon.length];
			if (p1.y != p2.y && !(point.y < Math.min(p1.y, p2.y))
					&& !(point.y >= Math.max(p1.y, p2.y))
					&& (double) (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x > point.x) {
				crossings++;
			}
		}
		return crossings % 2 == 1;
	}

	public final void setListener(DiffListener difflistener) {
		listener = difflistener;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ready) {
			// Each marker is centred on the left x of corner 0 and the top y of corner 1, which is
			// the rectangle's top-left corner.
			canvas.drawBitmap(pointBitmap, basePoints[0].x
					- pointBitmap.getWidth() / 2, basePoints[1].y
					- pointBitmap.getHeight() / 2, null);
			canvas.drawBitmap(pointBitmap, targetPoints[0].x
					- pointBitmap.getWidth() / 2, targetPoints[1].y
					- pointBitmap.getHeight() / 2, null);
			canvas.drawBitmap(centerBitmap, getWidth() / 2
					- centerBitmap.getWidth() / 2, getHeight() / 2
					- centerBitmap.getHeight() / 2, null);
			// The overlay is centred horizontally, and its top is the center bitmap's top moved
			// down by offsets[1]; Float.parseFloat accepts the appended "f" as a float suffix.
			canvas.drawBitmap(overlayBitmap, getWidth() / 2
					- overlayBitmap.getWidth() / 2, getHeight() / 2
					- centerBitmap.getHeight() / 2
					+ Float.parseFloat((new StringBuilder(String
							.valueOf(offsets[1].trim()))).append("f")
							.toString()), null);
		}
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		// Every event goes to the gesture detector and its result is returned, so ImageView's own
		// touch handling never runs.
		return gestureDetector.onTouchEvent(motionevent);
	}

}
