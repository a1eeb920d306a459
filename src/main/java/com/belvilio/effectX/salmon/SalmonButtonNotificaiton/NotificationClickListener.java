/*
 * Reports the tap first, then shows the button's message as a long toast; a null or empty message
 * shows nothing, but the tap is still reported.
 */
package com.belvilio.effectX.salmon.SalmonButtonNotificaiton;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/** A tap on a notification button shows its message. */
class NotificationClickListener implements View.OnClickListener {
	private final SalmonButtonNotificaiton button;

	NotificationClickListener(SalmonButtonNotificaiton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.reportEvent();
		if (!TextUtils.isEmpty(button.message)) {
			Toast.makeText(button.context, button.message, Toast.LENGTH_LONG).show();
		}
	}
}
