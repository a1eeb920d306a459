package phone.com.mediapad.act;

import android.content.Intent;

/** Leaves the splash screen: to the start-up ad when one was found, else to the main screen. */
class EnterMainTask implements Runnable {
	private final LogoActivity activity;

	EnterMainTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// adInfo is static; non-null means a start-up ad was found.
		Class<?> next = LogoActivity.adInfo != null ? StartAdAct.class : MainActivity.class;
		activity.startActivity(new Intent(activity, next));
		// Finished so that back from the next screen does not return to the splash.
		activity.finish();
	}
}
