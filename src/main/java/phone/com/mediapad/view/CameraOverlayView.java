/*
 * Draws overlayBitmap over the view, scaled by one factor on both axes so that the bitmap's width
 * fills the view's width.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

public class CameraOverlayView extends View {

	public CameraOverlayView(Context context) {
		super(context);
	}

	public CameraOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Bitmap overlayBitmap;
	public Matrix overlayMatrix = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != overlayBitmap) {
			// The matrix is built once, so a later bitmap or size change keeps the old scale until
			// overlayMatrix is set back to null.
			if (null == overlayMatrix) {
				overlayMatrix = new Matrix();
				// Example: a view 720 wide and a bitmap 360 wide give sx=2, which also doubles the
				// bitmap's height.
				float sx = (float) getWidth() / overlayBitmap.getWidth();
				overlayMatrix.preScale(sx, sx);
			}
			canvas.drawBitmap(overlayBitmap, overlayMatrix, null);
		}
	}
}
