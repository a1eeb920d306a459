package phone.com.mediapad.share;

import android.view.View;

/** Closes the Instapaper login without storing anything (the share is not sent). */
class CancelClickListener implements View.OnClickListener {
	private final InstapaperLoginAct host;

	CancelClickListener(InstapaperLoginAct host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Tells the calling screen that no login was stored.
		host.setResult(android.app.Activity.RESULT_CANCELED);
		host.finish();
	}
}
