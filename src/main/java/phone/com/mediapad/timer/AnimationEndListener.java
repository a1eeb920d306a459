package phone.com.mediapad.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** TimerService's receiver of TimerService.updateAction: the plans changed, so they are loaded and scheduled again. */
class AnimationEndListener extends BroadcastReceiver {
	private final TimerService service;

	AnimationEndListener(TimerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reuses onStart with start id 0, so a change takes the same path as a service start.
		service.onStart(intent, 0);
	}
}
