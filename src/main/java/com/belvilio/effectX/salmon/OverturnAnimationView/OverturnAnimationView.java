/*
 * Builds a two-sided flip card inside this view. On reset the front view and its tap view go into
 * one layer and the back pair into another, and both layers go into a ViewSwitcherWithAnimation
 * sized to this view's layout params. Tapping the front tap view switches to the back with
 * animation, and tapping the back tap view switches to the front; each tap also reports an event.
 * stopAnimation jumps back to the front without animation.
 */
package com.belvilio.effectX.salmon.OverturnAnimationView;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.UIView;

public class OverturnAnimationView extends UIView  {

	public float durationSeconds;
	public int startPage;
	public int endPage;
	
	public ViewSwitcherWithAnimation switcher;
	public View frontView;
	public View frontTapView;
	public View backView;
	public View backTapView;
	public CommonAbsoluteLayout frontLayer;
	public CommonAbsoluteLayout backLayer;
	
	
	@Override
	public final void stopAnimation(){

		super.stopAnimation();
		
		if(switcher!=null)switcher.switchTo(0, false);
	}
	
	@Override
	public final void onReset(){// here we should auto auto add the views
		
		// All four views must be set; otherwise nothing is built and switcher stays unset, which
		// is why stopAnimation checks it for null.
		if(frontView==null||frontTapView==null||backView==null||backTapView==null)return;
		
		switcher=new ViewSwitcherWithAnimation(context);
		switcher.configure(startPage, endPage, (int)(durationSeconds*1000));
		
		addView(switcher, new AbsoluteLayout.LayoutParams(
				getLayoutParams().width, 
				getLayoutParams().height, 
				0, 0));
		
		frontLayer=new CommonAbsoluteLayout(context);
		backLayer=new CommonAbsoluteLayout(context);
		
		frontLayer.addView(frontView);
		frontLayer.addView(frontTapView);
		
		backLayer.addView(backView);
		backLayer.addView(backTapView);
		
		switcher.addView(frontLayer);
		switcher.addView(backLayer);
		
		frontTapView.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				switcher.switchTo(1, true);
				reportEvent();
			}
		});
		
		backTapView.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				switcher.switchTo(0, true);
				reportEvent();
			}
		});
	}
	
	public OverturnAnimationView(Context context){
		super(context);
	}

}
