/*
 * Audio button that, when audioUrl is non-empty, replaces the click listener set by the parent's
 * onReset with a NewAudioClickListener. Starting and stopping behave as in the parent.
 */
package com.belvilio.effectX.salmon.SalmonAudioButtonNew;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonAudioButton.SalmonAudioButton;

/**
 * Audio button with its own click listener.
 */
public class SalmonAudioButtonNew extends SalmonAudioButton {

	@Override
	public final void startAnimation2() {
		super.startAnimation2();

	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}

	@Override
	public final void onReset() {
		super.onReset();
		if (audioUrl != null && !"".equals(audioUrl)) {
			setOnClickListener(new NewAudioClickListener(this));
		}
	}

	public SalmonAudioButtonNew(Context context) {
		super(context);
	}
}
