/*
 * Hosts an ItemAdapter view that is given a source path and a target path under basePath, plus
 * scale, progress and auto-start settings, and starts it as soon as this view is reset.
 */
package com.belvilio.effectX.salmon.SalmonImageProcessView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

import java.io.File;

public class SalmonImageProcessView extends UIView
{
	public String sourceName;
	
	public String targetName;
	
	public float scale;
	
	public boolean hideProgress;
	
	public boolean autoStart;

	@Override
	public final void onReset()
	{
		// The child takes this view's layout width and height at 0,0, so layout params must be set
		// before reset.
		ItemAdapter view=new ItemAdapter(context);
		addView(view,new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,getLayoutParams().height,0,0));
		view.setHost(this);
		view.setSourcePath(basePath+File.separator+sourceName);
		view.setTargetPath(basePath+File.separator+targetName);
		view.setScale(scale);
		view.setShowProgress(!hideProgress);
		view.setAutoStart(autoStart);
		view.start();
	}
	
	@Override
	public void setBackgroundDrawable( Drawable d )
	{
		// Whatever drawable is passed, the background always becomes transparent.
		super.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
	}

	
	public final void openPhotoView()
	{
		controller.showPhotoView(true);
	}

	public SalmonImageProcessView(Context context)
	{
		super(context);
	}
}
