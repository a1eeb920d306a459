/*
 * Lays out a horizontal gallery that gives each child a depth and a horizontal offset from its
 * distance to the center, and draws the selected child on top. onSizeChanged stores the center of
 * the content area, and getChildStaticTransformation measures each child against it. Both effects
 * run only because every constructor turns on static transformations and a custom drawing order.
 */
package com.belvilio.effectX.salmon.ROROView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class RotateGallery extends Gallery {

	public RotateGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);
	}

	public RotateGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);
	}

	public RotateGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Children are drawn in order up to the selected one, then the rest in reverse, and the
		// selected child last so it overlaps its neighbours: with 5 children and the selection at
		// 2, the order is 0, 1, 4, 3, 2. A negative value means the selection lies left of the
		// visible children, and the order stays as given.
		int selectedVisiblePosition = this.getSelectedItemPosition() - this.getFirstVisiblePosition();

		if (selectedVisiblePosition >= 0) {
			if (i == childCount - 1)
				i = selectedVisiblePosition;
			else if (i >= selectedVisiblePosition)
				i = childCount - 1 - (i - selectedVisiblePosition);
		}
		return i;
	}

	private int centerX;

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		// This is the center inside the padding: width 500 with padding 20 left and 30 right gives
		// 450 / 2 + 20 = 245. It stays 0 until the first size change.
		centerX = ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft());
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
	}

	@Override
	protected boolean getChildStaticTransformation(View v, Transformation t) {
        // Each child must be a ViewGroup whose first child is a GalleryItemView. The value left is
        // positive for children left of center, and the right side mirrors it with negative
        // offsets. At the band edges, depth and offset are the same on both sides: with width 100,
        // left 100 gives depth 15 either way, and left 200 gives depth 50 and offset 55.56 either
        // way.
        int childCenterX = v.getLeft() + v.getWidth() / 2;
        int childWidth = v.getWidth();
        if (childCenterX == centerX) {
    		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = 0.0F;
    		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX(0.0F);
        } else {
        	int left = centerX - childCenterX;
        	if(left > 0){
        		if (childCenterX >= centerX - childWidth) {
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX(0.0F);
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = Math.abs((float)left/childWidth) * Math.abs(left * 0.15F);
        		}else if (childCenterX >= centerX - childWidth*2) {
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = Math.abs(left * 0.15F) + Math.abs((left - childWidth) /(float) childWidth) * Math.abs(left * 0.1F);
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX(Math.abs((left - childWidth) /(float) childWidth) * (left/3.6F));
        		} else {
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = Math.abs(left * 0.25F);
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX((left / 3.6F) + Math.abs((left - childWidth*2) /(float) childWidth) * (float) Math.abs(left / 3.6));
        		}
        	}else{
        		if (childCenterX <= centerX + childWidth) {
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX(0.0F);
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = Math.abs((float)left/childWidth) * Math.abs(left * 0.15F);
        		}else if (childCenterX <= centerX + childWidth*2) {
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = Math.abs(left * 0.15F) + Math.abs((left + childWidth) /(float) childWidth) * Math.abs(left * 0.1F);
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX(Math.abs((left + childWidth) /(float) childWidth) * (left/3.6F));
        		} else {
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).depth = Math.abs(left * 0.25F);
            		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).setX((left / 3.6F) - Math.abs((left + childWidth*2) /(float) childWidth) * Math.abs(left /3.6F));
            		
        		}
        	}

        }
		((GalleryItemView)(((ViewGroup)v).getChildAt(0))).invalidate();
		v.invalidate();
		// Returning true makes the gallery apply t, which is left unchanged. The visible effect
		// comes from the depth and offset set above.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Gallery's own fling handling is skipped, so a fling starts no momentum scroll.
		return false;
	}
}
