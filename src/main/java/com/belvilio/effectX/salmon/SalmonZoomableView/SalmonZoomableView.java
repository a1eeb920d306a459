/*
 * Routes its content into an inner ZoomView created in the constructor: single-argument addView
 * and setBackgroundDrawable forward to it. onReset, when config is set, sizes the ZoomView to this
 * view's layout size at 0,0, loads config.imagePath into it, inserts it as child 0, copies the
 * scale limits and owner, and then calls setViewSize.
 */
package com.belvilio.effectX.salmon.SalmonZoomableView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonZoomableView extends UIView {

	public ZoomConfig config;
	
	private ZoomView zoomView;
	
	AbsoluteLayout.LayoutParams layoutParams;
	
	@Override
	public void addView(View v) {
		if (zoomView != null) {
			zoomView.addView(v);
		}
	}
	
	@Override
	public void setBackgroundDrawable(Drawable b) {
		zoomView.setBackgroundDrawable(b);
	}

	@Override
	public final void onReset() {
		if (config != null) {
			layoutParams = (AbsoluteLayout.LayoutParams)getLayoutParams(); 
			zoomView.setLayoutParams(new AbsoluteLayout.LayoutParams(layoutParams.width, layoutParams.height, 0 ,0));
		    loadImage(zoomView, config.imagePath);
		    // The two-argument addView is not overridden, so the ZoomView itself is added to this
		    // view.
		    addView(zoomView, 0);
		    zoomView.maxScale = config.maxScale;
		    zoomView.minScale = config.minScale;
		    zoomView.owner = this;
		    // setViewSize reads the params set on the ZoomView above, so it must come after
		    // setLayoutParams.
		    zoomView.setViewSize(layoutParams.width, layoutParams.height);
		}
	}
	
	public SalmonZoomableView(Context context) {
		super(context);
		zoomView = new ZoomView(context, null);
	}
	
}
