package phone.com.mediapad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "pause_to_download": the offline download stops; the files saved stay, so the next sync goes on from there. */
class PauseReceiver extends BroadcastReceiver {
	private final OfflineService service;

	PauseReceiver(OfflineService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when no download was started; the service still stops in that case.
		if (service.downloadManager != null) {
			service.downloadManager.release();
		}
		service.stopSelf();
	}
}
