/*
 * An ImageView that draws only a horizontal slice of its bitmap, at the canvas's current scale and
 * translation, then a title drawn sideways. PokeStackView drives it through setOffset, setText and
 * setMode. Mode 0 centres the slice inside the first offset pixels of the bitmap, and mode 1
 * aligns the slice's right edge to offset. Mode 2 moves the slice at half the rate the canvas
 * translation changes, keeping the alignment of the last fixed mode.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片支持拖动
 */
public class MyImageView extends ImageView {
	private Paint paint;		// 用于画文字
	/**
	 * Bitmap x coordinate, in pixels, that bounds the slice; PokeStackView sets it to the card
	 * width.
	 */
	private int offset = 0;		// 要达到的偏移量
	private float pivot = 0;	// 中轴线位置
	/**
	 * How far the canvas x translation has fallen since mode 2 began; modes 0 and 1 reset it.
	 */
	private float accumulatedShift = 0;		// 累积位移
	/**
	 * -1 marks that mode 2 has not yet recorded a translation, so the first mode 2 frame adds no
	 * shift.
	 */
	private float lastTranslateX = -1;		// 上一个位移不同于accumulatedShift
	private Matrix m;
	/** mode: 0 居中显示，1 右对齐显示，2 移动中 */
	private int mode = 1;
	private String text = "";	// 需要显示的文字
	private boolean leftAligned = false;		// 是否左对齐
	
	public MyImageView(Context context) {
		super(context);
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		
		m = new Matrix();
		m.setScale(1, 1);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint = new Paint();
		// This constructor builds its Paint and Matrix, as the three-argument one does.
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		
		m = new Matrix();
		m.setScale(1, 1);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		
		m = new Matrix();
		m.setScale(1, 1);
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	public final void setText(String s) {
		text = s;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
    protected void onDraw(Canvas canvas) {
		// Without a drawable the plain ImageView drawing runs; otherwise the drawable must be a
		// BitmapDrawable, or the cast below throws.
		if (this.getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		
		// 画图
		Bitmap bitmap=((BitmapDrawable)this.getDrawable()).getBitmap();
		
		float[] t = new float[9];
		// Captures the incoming canvas matrix, including any animation translation, then replaces
		// it with the identity matrix m; scale and translation are then applied by hand through
		// src and dst.
		canvas.getMatrix().getValues(t);
		canvas.setMatrix(m);
		// Visible width in pixels: the x scale times the view width, e.g. 0.5 times 600 gives 300.
		float realWidth = t[0]*this.getWidth()/1;
		
		canvas.save();

		Rect src = new Rect();
		src.top = 0;
		switch (mode) {
		case 0:
			// 重置变量
			src.left = Math.round((offset-realWidth)/2);
			src.right = Math.round(realWidth + (offset-realWidth)/2);
			leftAligned = true;
			accumulatedShift = 0;
			lastTranslateX = -1;
			
			break;
		case 1:
			src.left = Math.round((offset-realWidth));
			src.right = Math.round(offset);
			leftAligned = false;
			accumulatedShift = 0;
			lastTranslateX = -1;
			break;
		case 2:
            /** 更新累积值 */
			if (lastTranslateX == -1)
			{
                /** 如果是第一次记录，那没有累积值 */
				lastTranslateX = t[Matrix.MTRANS_X];
			} else
			{
				// Example: last translation 50 and now 40 add 10, which moves the source window 5
				// px to the left below.
				accumulatedShift = accumulatedShift + lastTranslateX - t[Matrix.MTRANS_X];
				lastTranslateX = t[Matrix.MTRANS_X];
			}
			
			if (leftAligned)
			{
				src.left = Math.round((offset-realWidth)/2 - accumulatedShift/2);
				src.right = Math.round((realWidth + offset)/2 - accumulatedShift/2);
			} else
			{
				src.left = Math.round(offset-realWidth - accumulatedShift/2);
				src.right = Math.round(offset - accumulatedShift/2);
			}
			break;
		}
		
		src.bottom = getHeight();
		// The destination starts at the captured translation and is as wide as the source slice,
		// so the bitmap is drawn unscaled.
		Rect dst = new Rect(Math.round(t[Matrix.MTRANS_X]), Math.round(t[Matrix.MTRANS_Y]),
				Math.round(t[Matrix.MTRANS_X])+(src.right-src.left),
				Math.round(t[Matrix.MTRANS_Y])+getHeight());

		canvas.drawBitmap(bitmap, src, dst, paint);
		canvas.restore();
		
		canvas.save();
		// Rotating by just under a quarter turn makes the title run downward; with the axes
		// swapped, its baseline lands 40 px left of the slice's right edge and the text starts 1
		// px below the slice's top.
		canvas.rotate(89.971f);
		canvas.drawText(text, Math.round(t[Matrix.MTRANS_Y])+1, 40-(Math.round(t[Matrix.MTRANS_X])+(src.right-src.left)), paint);
        canvas.restore();
	}
}
