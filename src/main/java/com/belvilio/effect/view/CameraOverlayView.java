/*
 * Transparent view stacked over the camera preview. Each onDraw paints overlayBitmap, if set, from
 * the top-left corner, scaled uniformly by scale. Both fields are public and set by callers, and
 * changing them does not by itself trigger a redraw.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * 覆盖在相机Preview上的透明View
 */
public class CameraOverlayView extends View {
    public Bitmap overlayBitmap;
    private int orientation = getResources().getConfiguration().orientation;

    public float scale = 1f;

    public CameraOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CameraOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            Matrix matrix = new Matrix();
            // Scaling is about the origin, so a scale of 0.5 draws a 200x100 bitmap as 100x50 at
            // the top-left.
            matrix.postScale(scale,scale);
            canvas.drawBitmap(overlayBitmap, matrix,null);
        }
    }
}
