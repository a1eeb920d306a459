/*
 * Starts the push service from a broadcast, but only while SyncLocks.pushServiceIntent is still
 * null; the stored Intent marks that a start was already requested.
 */
package com.belvilio.mmutils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilio.mmutils.SyncLocks;

public class PushBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(SyncLocks.pushServiceIntent==null){
			// setPackage keeps the implicit service Intent inside this app, and later broadcasts
			// see the non-null field and skip the start.
			SyncLocks.pushServiceIntent = new Intent(ButtonStyle.ACTION_PUSH_SERVICE).setPackage(context.getPackageName());
			context.startService(SyncLocks.pushServiceIntent);
		}
	}

}
