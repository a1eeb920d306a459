/*
 * Receives notification broadcasts and hands each Intent, with this receiver and its context, to a
 * PushRunnable on a new thread, so onReceive returns at once.
 */
package com.belvilio.mmutils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilio.mmutils.Logger;

/**
 * 描述：接受通知广播
 */
public final class NotificationReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug("接受到推送信息");
		new Thread(new PushRunnable(this,intent,context)).start();
	}
}
