/*
 * Draws one half of a bitmap, cut along its middle and stretched to fill the whole view, on top of
 * whatever ImageView itself draws. direction 0 to 3 chooses a horizontal or vertical cut and
 * showFirstHalf picks the side, so two views with the same direction and opposite showFirstHalf
 * show complementary halves.
 */
package com.belvilio.effectX.salmon.FoldImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Suppresses the lint warning for the Rect objects allocated on every onDraw call.
 */
@SuppressLint("DrawAllocation")
public class FoldHalfView extends ImageView {

	/**
	 * When null, only the ImageView's own drawing appears.
	 */
	public Bitmap bitmap;
	/**
	 * Values 0 and 2 cut horizontally and 1 and 3 vertically; any other value adds nothing.
	 */
	public int direction;
	public boolean showFirstHalf = true;
	
	public FoldHalfView(Context context) {
		super(context);
	}

	public FoldHalfView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FoldHalfView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//split image
		if (bitmap == null) {
			return;
		}
		
		// The half sizes come from integer division, so Math.round changes nothing: a bitmap 101
		// px tall is split at row 50, giving the top half rows 0 to 49 and the bottom half rows 50
		// to 100.
		switch (direction) {
			case 0 :
				if (showFirstHalf) {
					//draw lower half part
					Rect source = new Rect(0, Math.round(bitmap.getHeight() / 2), bitmap.getWidth(), bitmap.getHeight());
					// The destination is the full view, so the half is scaled to the view's size
					// and is distorted unless the view has the half's aspect ratio.
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				else {
					//draw top half part
					Rect source = new Rect(0, 0, bitmap.getWidth(), Math.round(bitmap.getHeight() / 2));
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				break;
				
			// Directions 0 and 2 use the same two halves with showFirstHalf swapped, as do 1 and
			// 3.
			case 1 :
				if (showFirstHalf) {
					//draw left half part
					Rect source = new Rect(0, 0, Math.round(bitmap.getWidth() / 2), bitmap.getHeight());
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				else {
					//draw right half part
					Rect source = new Rect(Math.round(bitmap.getWidth() / 2), 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				break;
			
			case 2 :
				if (showFirstHalf) {
					//draw top half part
					Rect source = new Rect(0, 0, bitmap.getWidth(), Math.round(bitmap.getHeight() / 2));
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				else {
					//draw bottom half part
					Rect source = new Rect(0, Math.round(bitmap.getHeight() / 2), bitmap.getWidth(), bitmap.getHeight());
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				break;
				
			case 3 :
				if (showFirstHalf) {
					//draw right half part
					Rect source = new Rect(Math.round(bitmap.getWidth() / 2), 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				else {
					//draw left half part
					Rect source = new Rect(0, 0, Math.round(bitmap.getWidth() / 2), bitmap.getHeight());
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(bitmap, source, dest, null);
				}
				break;
		}
	}
}
