/*
 * Subclasses the scroll view so that stop and reset depend on whether config holds an offset: with
 * an offset, stopping posts a show task on scrollView, and without one it posts a hide task.
 */
package com.belvilio.effectX.salmon.AnimationScrollView;

import android.content.Context;

import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;

public class AnimationScrollView extends UIScrollView {

	public AnimationConfig config;

	public AnimationScrollView(Context context) {
		super(context);
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if(config != null && config.offset != null){
			if (scrollView != null) {
				scrollView.post(new ScrollShowTask(this));
			}
		}else {
			if (scrollView != null) {
				scrollView.post(new ScrollHideTask(this));
			}
		}
	}

	@Override
	public final void onReset(){
		if(config != null && config.offset != null){
			// The offset is copied before super.onReset so that the base reset sees the configured
			// value.
			this.offset = config.offset;
		}
		super.onReset();
	}
}
