/*
 * Starting the animation sets busy and runs a LoadTask on a new thread. onReset attaches a
 * FollowClickListener when the controller has an account and info carries non-empty userId and
 * targetId. startFollowRequest and startUnfollowRequest each set busy and run FollowTask or
 * UnfollowTask on their own thread.
 */
package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class SalmonYidaozouAttentionButton extends SalmonButton {

	boolean pending;
	/**
	 * Set true just before each background task is started.
	 */
	boolean busy;
	
	public AttentionInfo info;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		busy = true;
		new Thread(new LoadTask(this)).start(); 
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}
	
	@Override
	public final void onReset() {
		super.onReset();
    	if (controller.account != null) {
    		if (info != null) {
    			if (!(info.userId == null || "".equals(info.userId))) {
    				if (!(info.targetId == null || "".equals(info.targetId))) {
    					setOnClickListener(new FollowClickListener(this));
    				}
    			}
    		}
    	}
	}
	
	protected final void startFollowRequest() {
		busy = true;
		new Thread(new FollowTask(this)).start(); 
	}
	
	protected final void startUnfollowRequest() {
		busy = true;
		new Thread(new UnfollowTask(this)).start(); 
	}

	public SalmonYidaozouAttentionButton(Context context) {
		super(context);
	}
}
