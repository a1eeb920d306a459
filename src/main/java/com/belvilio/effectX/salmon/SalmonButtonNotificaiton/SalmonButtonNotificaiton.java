/*
 * A button whose reset reruns the base reset and then installs a NotificationClickListener bound
 * to itself as its click handler.
 */
package com.belvilio.effectX.salmon.SalmonButtonNotificaiton;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class SalmonButtonNotificaiton extends SalmonButton {

	public SalmonButtonNotificaiton(Context context) {
		super(context);
	}

	public String message;
	
	@Override
	public final void onReset() {
		super.onReset();
		
		this.setOnClickListener(new NotificationClickListener(this));
	}
	
	
}
