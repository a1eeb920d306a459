package phone.com.mediapad.act;

import android.content.Intent;
import android.view.View;

/** A tap on the start-up ad, before its time is up, opens the ad's page; back from there goes to the main screen. */
class AdClickListener implements View.OnClickListener {
	private final StartAdAct activity;

	AdClickListener(StartAdAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap after the timeout, or a second tap, does nothing, so only one screen is opened.
		if (activity.timeoutReached || activity.adClicked) {
			return;
		}
		// Set before the new screen starts, so AdTimeoutRunnable, which checks it, does not also
		// open the main screen.
		activity.adClicked = true;
		Intent intent = new Intent(activity, EntryHrefAct.class);
		intent.putExtra("url", LogoActivity.adInfo.clickUrl);
		intent.putExtra("isFromLogo", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
