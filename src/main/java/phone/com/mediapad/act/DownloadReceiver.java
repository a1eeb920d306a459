package phone.com.mediapad.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Hears "action.download.percent" (extras "url" and "percent", 0 to 100) and shows the large picture's
 * download progress on the zoom screen; the loading view goes at 100.
 */
final class DownloadReceiver extends BroadcastReceiver {
	private final PicTouchAct act;

	DownloadReceiver(PicTouchAct act) {
		this.act = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts for other pictures, or any broadcast while no large picture is set, are
		// ignored.
		if (act.largeImageUrl == null || !act.largeImageUrl.equals(intent.getStringExtra("url"))) {
			return;
		}
		int percent = intent.getIntExtra("percent", 0);
		act.customView.setVisibility(View.VISIBLE);
		// The view takes a fraction: 50 gives 0.5.
		act.customView.setProgress(percent / 100f);
		// At 100 or more the loading view goes.
		if (percent >= 100) {
			act.loadingView.setVisibility(View.GONE);
		}
	}
}
