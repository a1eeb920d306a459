/*
 * A layout that holds two children, front at index 0 and back at index 1, and shows one of them at
 * a time. configure must run before switchTo, because it sets the two animation codes and the
 * duration. switchTo takes the code for the target side and either swaps visibility directly or
 * starts a Flip3dAnimation on the other child through animateChild, passing the target index to
 * that animation's listener.
 */
package com.belvilio.effectX.salmon.OverturnAnimationView;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.Flip3dAnimation;

public class ViewSwitcherWithAnimation extends CommonAbsoluteLayout {
	
	int frontIndex;
	int backIndex;
	/**
	 * Length in milliseconds of each Flip3dAnimation started here; configure stores half of the
	 * value it receives.
	 */
	public int duration=200;
	private Animation currentAnimation;
	
	public ViewSwitcherWithAnimation(Context context) {
		super(context);
	}
	
	/**
	 * Starts currentAnimation on the child other than the target: a target of 0 animates child 1,
	 * and any other target animates child 0.
	 */
	private void animateChild(int index){
		
		if(currentAnimation!=null){
			
			if(index==0){
				this.getChildAt(1).startAnimation(currentAnimation);
				
			}else{
				this.getChildAt(0).startAnimation(currentAnimation);
				
			}
			
		}
	}
	
	/**
	 * Any index other than 0 is treated as 1, and both children must already be added for this to
	 * work.
	 */
	public final void showChild(int ind){
		
		if(ind==0){
			getChildAt(1).setVisibility(View.GONE);
			getChildAt(0).setVisibility(View.VISIBLE);
		}else{
			getChildAt(0).setVisibility(View.GONE);
			getChildAt(1).setVisibility(View.VISIBLE);
		}
	}
	
	public final void configure(int front,int back,int duration){
		
		this.frontIndex=front;
		this.backIndex=back;
		this.duration=duration;
		// For example, configure(1, 2, 400) leaves duration at 200.
		this.duration=this.duration/2;
	}
	
	public final void switchTo(int itemIndex,boolean animated){
		
		if(animated){
			
			// A target of 1 uses frontIndex and any other target uses backIndex. Codes 0 and 5 to
			// 8 only swap visibility, codes 1 to 4 animate, and any other code does nothing.
			int animIndex=backIndex;
			if(itemIndex==1)animIndex=frontIndex;
					
			switch(animIndex){
			
			//No liner animation
			case 0:
			
				showChild(itemIndex);
				
				break;
			
			//from 0 , rotate y from 0-90
			case 1:
				
				// The pivot is the centre of the layout params size. Codes 1 and 3 rotate from 0
				// to 90 and codes 2 and 4 rotate from 0 to -90; codes 1 and 2 differ from 3 and 4
				// only in the last Flip3dAnimation flag and in the listener class.
				Flip3dAnimation a1=new Flip3dAnimation(0, 90,
						getLayoutParams().width/2, getLayoutParams().height/2,false,true);
				
				a1.setInterpolator(new AccelerateInterpolator());
				a1.setDuration(duration);
				a1.setAnimationListener(new StartFrameClickListener(this,itemIndex));
			
				currentAnimation=a1;
				animateChild(itemIndex);
					
				break;
				
			//rotate y from 0 to -90
			case 2:
				
				Flip3dAnimation a2=new Flip3dAnimation(0, -90,
						getLayoutParams().width/2, getLayoutParams().height/2,false,true);
			
				a2.setInterpolator(new AccelerateInterpolator());
				a2.setDuration(duration);
				a2.setAnimationListener(new ItemClickListener(this,itemIndex));
			
				currentAnimation=a2;
				animateChild(itemIndex);
				
				break;
				
			
				case 3:
					
					Flip3dAnimation a3=new Flip3dAnimation(0, 90,
							getLayoutParams().width/2, getLayoutParams().height/2,false,false);
					
					a3.setInterpolator(new AccelerateInterpolator());
					a3.setDuration(duration);
					a3.setAnimationListener(new ButtonStyle(this,itemIndex));
				
					currentAnimation=a3;
					animateChild(itemIndex);
						
					break;
				
				case 4:
						
						Flip3dAnimation a4=new Flip3dAnimation(0, -90,
								getLayoutParams().width/2, getLayoutParams().height/2,false,false);
						
						a4.setInterpolator(new AccelerateInterpolator());
						a4.setDuration(duration);
						a4.setAnimationListener(new FlipEndListener(this,itemIndex));
					
						currentAnimation=a4;
						animateChild(itemIndex);
							
						break;
			//No liner animation
			case 5:
				
				showChild(itemIndex);
				
				break;
			
			//No liner animation
			case 6:
			
				showChild(itemIndex);
				
				break;
			
			//No liner animation
			case 7:
			
				showChild(itemIndex);
				
				break;
				
			//No liner animation
			case 8:
			
				showChild(itemIndex);
				
				break;
			
			}
			
		}else{
			
			showChild(itemIndex);
		}
		
	}
	
	
	@Override
	public void addView(View child) {
		// A third or later child is silently dropped. The second child added starts GONE, so the
		// first child is the one shown.
		if(getChildCount()<2){
			super.addView(child);
			if(getChildCount()==2){
				child.setVisibility(View.GONE);
			}
		}
	}
}
