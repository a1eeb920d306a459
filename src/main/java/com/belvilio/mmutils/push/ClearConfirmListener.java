package com.belvilio.mmutils.push;

import android.app.Activity;
import android.view.View;

/** The push screen's confirm button: closes the screen. */
public class ClearConfirmListener implements View.OnClickListener {
	private final Activity activity;

	public ClearConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only finishes the screen; the notification was already removed on tap by auto-cancel.
		activity.finish();
	}
}
