/*
 * Implements a scratch-off cover: a base bitmap is drawn, and each touch adds a mask-shaped hole
 * through which another view's background shows. Callers set the paths and call loadMask before
 * drawing, and set the parent before touches. onTouchEvent records the point, picks the view to
 * reveal and invalidates. onDraw grows the clip and removes the view once enough is revealed.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import android.graphics.BitmapFactory;
import com.belvilio.effect.core.ScrollFlags;

import java.util.ArrayList;
import java.util.List;

/** 本类是实现刮涂特效的关键，实现了刮与被刮之间的个性化区域（异形）无缝叠加，需要对刮涂动画有所了解 **/
public class WipeImageView2 extends ImageView 
{

	/**
	 * Outline points in mask coordinates: the first transparent pixel of each row going down, then
	 * the last of each row going up. Joined in order, they run down one side and back up the
	 * other.
	 */
	private List maskPoints = new ArrayList();
	private String basePath;

	private int maskWidth, maskHeight;

	private Bitmap baseBitmap, maskBitmap, prevBackground;

	private int touchX, touchY;
	private Path clipPath = null;
	/**
	 * revealedRect is the bounding box of all brush rectangles since the last reset, not the exact
	 * scratched area.
	 */
	private RectF brushRect = null, revealedRect = new RectF();
	private boolean inverted = false;
	/* 为true时刮完后恢复滚动 */
	private boolean keepLocked = false;
	private int[] maskPixels = null;
	private double threshold;
	private String maskPath;
	private ViewGroup parentView;
	private View prevView;
	boolean wiping = false;
	GestureDetector gestureDetector = new GestureDetector(new WipeGestureListener(this));

	public WipeImageView2(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public WipeImageView2(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	/* 以触摸点为中心，用遮罩轮廓点构造闭合路径 */
	private void buildClipPath(Path path) 
	{
		// Offsets each outline point by half the mask size so the shape is centred on the touch; a
		// mask with no transparent pixel leaves the list empty and the path stays empty.
		if (maskPoints.isEmpty()) return;
		path.moveTo(touchX - maskWidth / 2 + ((Point) maskPoints.get(0)).x, touchY - maskHeight / 2 + ((Point) maskPoints.get(0)).y);
		for (int i = 1; i < maskPoints.size(); i++) 
		{
			path.lineTo(touchX - maskWidth / 2 + ((Point) maskPoints.get(i)).x, touchY - maskHeight / 2 + ((Point) maskPoints.get(i)).y);
		}
		path.close();
	}

	public final void loadMask() 
	{
		try 
		{
			// A failed decode leaves a bitmap null. A null base means onDraw draws nothing, and a
			// null mask adds no outline points.
			maskBitmap = BitmapFactory.decodeFile(maskPath);
			baseBitmap = BitmapFactory.decodeFile(basePath);
		} 
		catch (Exception e) 
		{
			Log.e("error", e.getMessage());
		}
		if (maskBitmap != null) 
		{
			maskWidth = maskBitmap.getWidth();
			maskHeight = maskBitmap.getHeight();

			maskPixels = new int[maskWidth * maskHeight];
			maskBitmap.getPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
			/* 每行取第一个透明像素作为轮廓点 */
			for (int x = 0; x < maskHeight; x++) 
			{
				for (int y = 0; y < maskWidth; y++) 
				{
					// Alpha is the top byte of each ARGB pixel, and zero alpha marks a point of
					// the shape.
					if (((maskPixels[y + x * maskWidth] >> 24) & 0xff) == 0) 
					{
						Point point = new Point();
						point.x = y;
						point.y = x;
						maskPoints.add(point);
						break;
					} 
				}
			}
			/* 反向逐行取最后一个透明像素作为轮廓点 */
			for (int x = maskHeight - 1; x > 0; x--) 
			{
				for (int y = maskWidth - 1; y > 0; y--) 
				{
					if (((maskPixels[y + x * maskWidth] >> 24) & 0xff) == 0) 
					{
						Point point = new Point();
						point.x = y;
						point.y = x;
						maskPoints.add(point);
						break;
					} 
				}
			}
		}
		Log.e("list.size", "" + maskPoints.size());
		clipPath = new Path();
	}

	public final void setThreshold(double threshold) 
	{
		this.threshold = threshold;
	}

	public final void setParentView(ViewGroup parentView) 
	{
		this.parentView = parentView;
	}

	public final void setBasePath(String basePath) 
	{
		this.basePath = basePath;
	}

	public final void setInverted(boolean inverted) 
	{
		this.inverted = inverted;
	}

	public final void setMaskPath(String maskPath) 
	{
		this.maskPath = maskPath;
	}

	public final void setKeepLocked(boolean keepLocked) 
	{
		this.keepLocked = keepLocked;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		/* 刮刮卡的涂层 */
		if (baseBitmap == null) return;

		canvas.drawBitmap(baseBitmap, 0, 0, null);

		// Zero coordinates mean no touch yet, which is also the state set after removal.
		if (touchX != 0 && touchY != 0) 
		{
			/* 累加本次刮过的区域作为裁剪区 */
			Path path = new Path();
			buildClipPath(path);
			// Adding to clipPath instead of replacing it keeps every earlier stroke open.
			clipPath.addPath(path);

			canvas.clipPath(clipPath);

			float left = touchX - maskWidth / 2;
			float top = touchY - maskHeight / 2;
			float right = touchX + maskWidth / 2;
			float bottom = touchY + maskHeight / 2;
			brushRect = new RectF(left, top, right, bottom);

			// Removal comes when the unrevealed area is at most 0.2 times threshold of the bitmap
			// area. For example, with a 100×100 cover and a threshold of 1, the box must reach
			// 8000 pixels, such as 100×80.
			revealedRect.union(brushRect);
			/* 刮开的面积足够大时移除本视图 */
			if (baseBitmap.getWidth() * baseBitmap.getHeight() - revealedRect.width() * revealedRect.height() <= threshold * (baseBitmap.getWidth() * baseBitmap.getHeight()) * 0.2) 
			{
				// State is cleared, so the next draw sees no touch. Scrolling is then set from
				// keepLocked before the view leaves its parent.
				clipPath.reset();
				revealedRect.setEmpty();
				touchX = 0;
				touchY = 0;
				maskPoints.clear();
				if (keepLocked) 
				{
					ScrollFlags.scrollable = true;
				} 
				else 
				{
					ScrollFlags.scrollable = false;
				}
				parentView.removeView(this);
			}

			/* 在裁剪区内画出前一个视图的背景 */
			Log.e("prev", prevView.toString());
			// Only a BitmapDrawable background is drawn; any other drawable type is skipped.
			if (prevView != null && prevView.getBackground() instanceof BitmapDrawable) 
			{
				Log.e("prev bg", "" + prevView.getBackground());
				// The bitmap is drawn unscaled at the origin, so only the part inside the
				// accumulated clip shows.
				prevBackground = ((BitmapDrawable) prevView.getBackground()).getBitmap();
				canvas.drawBitmap(prevBackground, 0, 0, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean gestureDown = gestureDetector.onTouchEvent(event);
		// The test groups as (not ACTION_UP and wiping) or gestureDown. A lift event counts only
		// when the detector reports it.
		if (event.getAction() != MotionEvent.ACTION_UP && wiping || gestureDown) 
		{
			// While scratching, an inverted view blocks scrolling and a normal one allows it.
			if (inverted) 
			{
				ScrollFlags.scrollable = false;
			} 
			else 
			{
				ScrollFlags.scrollable = true;
			}

			String num = (String) this.getTag();
			System.out.println("----" + this.getTag());
			int num2 = 0;
			if (num != null) 
			{
				// A tag such as "brother_index3" gives 3, so the view tagged "brother_index2" is
				// revealed. A tag without that text gives 0.
				num2 = num.indexOf("brother_index") != -1 ? Integer.parseInt(num.replace("brother_index", "")) : 0;
			}
			if (num2 > 0) 
			{
				prevView = this.parentView.findViewWithTag("brother_index" + (num2 - 1));
				// A missing sibling or an ImageButton falls back to the parent's background.
				if (prevView == null || prevView instanceof ImageButton) 
				{
					prevView = this.parentView;
				}
			} 
			else 
			{
				prevView = this.parentView;
			}
			touchX = (int) (event.getX());
			touchY = (int) (event.getY());
			invalidate();
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
