package phone.com.mediapad.act;

import android.graphics.Bitmap;

/** Puts the start-up ad's picture on the screen. */
class AdShowRunnable implements Runnable {
	private final StartAdAct activity;
	private final Bitmap bitmap;

	AdShowRunnable(StartAdAct activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Must run on the thread that owns adImage; AdLoadCallback posts it there.
		activity.adImage.setImageBitmap(bitmap);
	}
}
