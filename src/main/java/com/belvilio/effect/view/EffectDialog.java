package com.belvilio.effect.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A small wait sign over a screen while it works (a photo being saved). */
public class EffectDialog extends Dialog {
	public EffectDialog(Activity activity, int style) {
		super(activity, style);
		setContentView(new ProgressBar(activity));
		// Back cannot close it, so the screen must dismiss it when the work ends.
		setCancelable(false);
	}
}
