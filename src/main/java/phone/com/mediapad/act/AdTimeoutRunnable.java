package phone.com.mediapad.act;

import android.content.Intent;

/** The start-up ad's time is up: on to the main screen, unless the ad was tapped. */
class AdTimeoutRunnable implements Runnable {
	private final StartAdAct activity;

	AdTimeoutRunnable(StartAdAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Set first, so AdClickListener ignores any tap from here on.
		activity.timeoutReached = true;
		// Nothing opens if the screen is already being left.
		if (!activity.adClicked && !activity.isFinishing()) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}
}
