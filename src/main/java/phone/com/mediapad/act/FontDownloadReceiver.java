package phone.com.mediapad.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A font download's progress ("action.download.percent": "font", "percent"), shown in the font list. */
class FontDownloadReceiver extends BroadcastReceiver {
	private final FontSettingAct act;

	FontDownloadReceiver(FontSettingAct act) {
		this.act = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The adapter may not exist yet; broadcasts under the same action without "font" are
		// ignored.
		if (act.fontAdapter != null && intent.hasExtra("font")) {
			act.fontAdapter.setPercent(intent.getStringExtra("font"), intent.getIntExtra("percent", 0));
		}
	}
}
