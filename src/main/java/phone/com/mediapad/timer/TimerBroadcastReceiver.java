/*
 * Starts TimerService when a broadcast arrives, but only while TimerService.serviceIntent is null;
 * the stored Intent keeps later broadcasts from starting it again.
 */
package phone.com.mediapad.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 定时广播接收器 */
public class TimerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("TimerService TimerBroadcastReceiver onReceive");
		if (TimerService.serviceIntent == null) {
			TimerService.serviceIntent = new Intent(context, TimerService.class);
			context.startService(TimerService.serviceIntent);
		}
	}
}
