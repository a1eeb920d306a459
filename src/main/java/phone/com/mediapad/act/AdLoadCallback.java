package phone.com.mediapad.act;

import android.graphics.Bitmap;

import com.belvilio.mmutils.ImageLoader;

/** Shows the start-up ad's picture once it has been loaded. */
class AdLoadCallback implements ImageLoader.ResourceLoadCallback {
	private final StartAdAct activity;

	AdLoadCallback(StartAdAct activity) {
		this.activity = activity;
	}

	@Override
	public void loadedResource(Bitmap bitmap) {
		// A null or recycled bitmap is dropped and the ad stays blank.
		if (bitmap != null && !bitmap.isRecycled()) {
			// The view is set only through the activity's handler, never from the loader's
			// callback.
			activity.handler.post(new AdShowRunnable(activity, bitmap));
		}
	}
}
