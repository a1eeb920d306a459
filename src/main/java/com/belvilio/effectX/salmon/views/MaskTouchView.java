/*
 * Hosts the content of a MaskView inside an inner AbsoluteLayout and tracks the finger for
 * horizontal swipes. onReset must run after layout params are set, because it sizes the inner
 * layout from them. After that, addView sends every content view into that inner layout. The touch
 * listener built in onReset feeds events to the gesture code. handleMove measures each horizontal
 * stretch and turns swipe handling on or off through the owning MaskView's controller.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;

import com.belvilio.mmutils.DipConverter;

public class MaskTouchView extends UIView{
	private AbsoluteLayout touchLayout;
	public AbsoluteLayout.LayoutParams touchLayoutParams;
    AbsoluteLayout.LayoutParams innerLayoutParams;
	
	private float currentX=0;
	private float currentY=0;
	private float startX=0;
	private float startY=0;
	
	public MaskView maskView;
	
	private DipConverter touchHelper;
	
	public MaskTouchView(Context context,MaskView maskView)
	{
		super(context);
		this.maskView=maskView;
		touchHelper=new DipConverter(context);
	}
	
	/**
	 * Walks up the parent chain from the given view and returns the first MaskTouchView it meets,
	 * or null if the view is null or has no such ancestor.
	 */
	public static MaskTouchView findTouchView(View view){
    	MaskTouchView parent=null;
    	if(view!=null){
        	ViewParent parentView=view.getParent();
        	while(parentView!=null){
        		if(parentView instanceof MaskTouchView){
        			parent=(MaskTouchView)parentView;
        			break;
        		}
        		parentView=parentView.getParent();
        	}
    	}
    	return parent;
    }

	/**
	 * The cast of getLayoutParams to AbsoluteLayout.LayoutParams needs those params to be set
	 * first, as SalmonContentView does. The inner layout gets the same width and height, placed at
	 * 0,0. Removing the old children first means calling this again replaces the old inner layout.
	 */
	@Override
	public final void onReset(){//重建内部触摸布局
		if(this.getChildCount()>0) this.removeAllViews();
		
		touchLayoutParams=(AbsoluteLayout.LayoutParams)this.getLayoutParams();
		innerLayoutParams=new AbsoluteLayout.LayoutParams(touchLayoutParams.width,touchLayoutParams.height,0,0);
		
		touchLayout=new AbsoluteLayout(context);
		touchLayout.setLayoutParams(innerLayoutParams);
		this.addView(touchLayout);
		
		final ViewGroup touchView=touchLayout;
		
		final GestureDetector detector=new GestureDetector(new MaskGestureListener(MaskTouchView.this,context,touchView));
		touchView.setClickable(true);
		
		touchView.setOnTouchListener(new ItemAdapter(MaskTouchView.this,detector));
	}
	/*
	 * view=内容视图(图片、网页)
	 * this=touchView(滑动视图)
	 * innerView=touchLayout(内部布局)
	 */
	@Override
	public void addView(View view) 
	{
		if(view!=null&&view.getParent()!=null)
			((ViewGroup)view.getParent()).removeView(view);
		// Only the inner layout itself is attached directly; any other view goes inside it. So
		// touchLayout must already exist, which means onReset has run.
		if(view == touchLayout) 
			super.addView(view);
		else touchLayout.addView(view);//将要展示的视图添加到内部视图
	}
	
	public final void handleMove(MotionEvent touchEvent)
	{
		boolean needSimulate=false;
		
		int currentAction=touchEvent.getAction();
		switch(currentAction)
		{
		case MotionEvent.ACTION_DOWN:
			startX=touchEvent.getRawX();
			startY=touchEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			
			currentX=touchEvent.getRawX();
			currentY=touchEvent.getRawY();
			
			boolean horizontalCase1=getScrollX()==0;
			boolean horizontalCase2=getScrollX()==getWidth()-getRight();
			// The check is true when the move is closer to horizontal than 45 degrees. For
			// example, dx 40 and dy 10 gives atan(0.25), about 0.24, which is below 0.785. When dx
			// is zero, the division gives an infinity or NaN, and the check is false.
			boolean slopCase=Math.abs(Math.atan((double)(currentY-startY)/(currentX-startX)))<Math.PI/4;
			boolean horizontalCase4=currentX>startX;
			boolean horizontalCase5=currentX<startX;
			// Swipe handling is enabled when the view sits at scroll 0, the move is mostly
			// horizontal and rightward, and it spans more than 30dp. The next line covers a
			// leftward move at the other scroll bound. Every MOVE event recomputes the flag from
			// false.
			needSimulate|=horizontalCase1&&slopCase&&horizontalCase4 && Math.abs(currentX-startX)>touchHelper.dipToPx(30);
			needSimulate|=horizontalCase2&&slopCase&&horizontalCase5 && Math.abs(currentX-startX)>touchHelper.dipToPx(30);
		    maskView.controller.setSwipeEnabled(needSimulate);
		    
		    // Once a stretch passes 30dp, the origin moves to the current point. Each further
		    // stretch is then measured from there, not from the first DOWN.
		    if(Math.abs(currentX-startX)>touchHelper.dipToPx(30))
		    {
		    	startX=currentX;
		    	startY=currentY;
		    }
		    
			break;
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}
}
