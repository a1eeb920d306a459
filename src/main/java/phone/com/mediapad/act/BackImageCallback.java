package phone.com.mediapad.act;

import android.graphics.Bitmap;

import com.belvilio.mmutils.ImageLoader;

/** The photo under the cover of CoverCombinationActivity, shown when loaded. */
class BackImageCallback implements ImageLoader.ResourceLoadCallback {
	private final CoverCombinationActivity activity;

	BackImageCallback(CoverCombinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadedResource(Bitmap resource) {
		// A failed load leaves the earlier image in place.
		if (resource != null) {
			// Sets the view directly, so the loader must call back on the main thread.
			activity.backImage.setImageBitmap(resource);
		}
	}
}
