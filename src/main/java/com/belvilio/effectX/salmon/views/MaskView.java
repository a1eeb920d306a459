/*
 * A tinted full-size overlay that holds one content view inside its MaskTouchView and runs
 * EffectController animations on it. mode picks the animation: it plays in when the view is
 * attached, and plays out through dispatchMode. touchState picks which touch dismisses the
 * overlay. A value of 1 means a DOWN outside the content, and 2 means an UP inside it. Both touch
 * paths act only while ready is true. controller must be assigned before attachment, since the
 * attach and detach code calls it to toggle touch and page blocking.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.core.EffectController;
import com.belvilio.effectX.core.EffectHolder;

public class MaskView extends CommonAbsoluteLayout {
	private Context context;
	
	public int touchState=1;//触摸处理方式(1=点击内容外时触发,2=点击内容内时触发)
	
	public View content;
	public MaskTouchView touchView;
	public Integer mode=0;
	public LayoutParams contentLayoutParams;
	public Integer modeArg=0;
	
	public Boolean fullScreen=false;
	private EffectController effect;
	
	/**
	 * Gates both touch handlers. It is cleared on every attach, so no touch dismisses the overlay
	 * until something sets it again.
	 */
	boolean ready=false;
	
	private boolean restoreSiblings=true;
	private ButtonStyle callback;
	
	MaskView self;
	
	Handler handler=new Handler();
    
    public MaskView(Context context, ButtonStyle callback) 
	{
		super(context);
		
		this.context=context;
		self=this;
		
		// The constructor's own addView call takes the touchView branch, which leaves content
		// null.
		touchView=new MaskTouchView(context,self);  
		this.addView(touchView);

		//初始化默认颜色
		this.setBackgroundColor(Color.argb(0x99, 0x00, 0x00, 0x00));		
		this.mode=0;
		modeArg=0;
		this.callback = callback;
	}
    //添加视图
    @Override
	public void addView(View view) 
	{
    	// Only one content view is kept. Any earlier one is detached from its parent before the
    	// new view is taken.
    	if(content!=null){
    		if(content.getParent()!=null)
    			((ViewGroup)content.getParent()).removeView(content);
    		content=null;
    	}
    	if(view!=null){
    		if(view.getParent()!=null)
    			((ViewGroup)view.getParent()).removeView(view);
    	}
    	if(view == touchView) 
    		super.addView(view);
    	else
    	{
    		content=view;
    		if(contentLayoutParams!=null)
    		{
    			content.setLayoutParams(contentLayoutParams);
    		}
    		
    		// Mode 1 switches to dismiss-on-UP-inside and keeps sibling touch untouched. Every
    		// other mode dismisses on DOWN outside and disables sibling touch while attached. mode
    		// must therefore be set before the content is added.
    		switch(mode){
    		case 1:
    			touchState=2;
    			restoreSiblings=false;
    			break;
    		
    		default:
    			touchState=1;
    			restoreSiblings=true;
    			break;
    		}
        	touchView.addView(content);
        	    		
    	}
    	// Rebuilt on every addView, so the controller always wraps the latest content. After the
    	// constructor's call it wraps a null content.
    	effect=new EffectController(context,content,new AnimationEndListener(MaskView.this));
	}
	
    /*
     * 处理新滑动视图的触屏功能
     */
    public final void handleTouchDown(MotionEvent touchEvent)
    {
    	boolean dispatchable=true;
    	int dispatchAction=1;
    
    	// In fullScreen mode any DOWN dismisses. Otherwise the touch must fall outside the content
    	// box. For example, with p.x 10 and width 100, an x of 5 or 111 dismisses, while 10
    	// through 110 does not.
    	if(touchState==dispatchAction&&ready)
    	{
    		if(!fullScreen){
    			if(content!=null)
    			{
    				int x=(int)touchEvent.getX();
    		    	int y=(int)touchEvent.getY();
    		    	LayoutParams p=(LayoutParams)content.getLayoutParams();
    		    	
    		    	boolean touchInside=true;
    		    	touchInside&=x>=p.x&&x<=p.x+p.width;
    		    	touchInside&=y>=p.y&&y<=p.y+p.height;
    		    	
    		    	dispatchable=!touchInside;
    			}
    		}
    		if(dispatchable)
    		{
    			dispatchMode();
    		}
    	}
    }
	
    /**
     * Plays the outro that matches mode. Modes 1 and 4 run the reverse of the plain animation, 3
     * an offset animation by modeArg, 2 an animation relative to this view, and 0 a hide. Other
     * values do nothing.
     */
    public final void dispatchMode(){
		switch(mode)
		{
		case 1:
			if(effect!=null)
				effect.animate(false);
			break;
		case 3:
			if(effect!=null)
				effect.animateOffset(modeArg.intValue(),false);
			break;
		case 2:
			if(effect!=null)
				effect.animateFrom(self,modeArg.intValue(),false);
			break;
		case 0:
			if(effect!=null)
				effect.hide();
			break;
		case 4:
			if(effect!=null)
				effect.animate(false);
			break;
		default:
			break;
		}
    }

	public final void handleTouchUp(MotionEvent touchEvent)
	{
		boolean dispatchable=true;
		int dispatchAction=2;
		
		if(touchState==dispatchAction&&ready)
		{
			if(content!=null)
			{
				int x=(int)touchEvent.getX();
		    	int y=(int)touchEvent.getY();
		    	LayoutParams p=(LayoutParams)content.getLayoutParams();
		    	
		    	boolean touchInside=true;
		    	touchInside&=x>=p.x&&x<=p.x+p.width;
		    	touchInside&=y>=p.y&&y<=p.y+p.height;
		    	
		    	dispatchable=touchInside;
			}
			else dispatchable=false;
			if(dispatchable)
			{
				dispatchMode();
			}
		}
	}
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	ready=false;
    	switch(mode)
		{
		case 1:
			if(effect!=null)
				effect.animate(true);
			break;
		case 3:
			if(effect!=null)
				effect.animateOffset(modeArg.intValue(),true);
			break;
		case 2:
			if(effect!=null)
				effect.animateFrom(self,modeArg.intValue(),true);			
			break;
		case 0:
			if(effect!=null)
				effect.show();
			break;
		case 4:
			if(effect!=null)
				effect.animate(true);
			break;
		default:
			break;
		}
    	// While attached, every sibling UIView under the same parent is marked touchDisabled. The
    	// detach path below clears the mark again.
    	if(restoreSiblings){
    		if(this.getParent()!=null){
    			ViewGroup parent=(ViewGroup)this.getParent();
    			for(int i=0;i<parent.getChildCount();i++){
    				View tmpView=parent.getChildAt(i);
    				if(tmpView!=self&&tmpView instanceof UIView) ((UIView)tmpView).touchDisabled=true;
    			}
    		}
			controller.setTouchBlocked(false);
			controller.setPageBlocked(false);
			
    	}
    }
    
    @Override
	protected void onDetachedFromWindow() {
    	if(restoreSiblings){
    		if(this.getParent()!=null){
    			ViewGroup parent=(ViewGroup)this.getParent();
    			for(int i=0;i<parent.getChildCount();i++){
    				View tmpView=parent.getChildAt(i);
    				if(tmpView!=self&&tmpView instanceof UIView) ((UIView)tmpView).touchDisabled=false;
    			}
    		}
    		controller.setPageBlocked(false);
    		controller.setTouchBlocked(false);
    	}
		super.onDetachedFromWindow();
	}
    
	public AppGlobals controller;
	public EffectHolder effectHolder;
    public boolean effectEnabled;
}
