package phone.com.mediapad.share;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** Shows the downloaded picture of the share; the spinner goes either way. */
class ImageShareLoadListener implements ImageLoader.ResourceLoadCallback {
	private final ShareImageActivity activity;

	ImageShareLoadListener(ShareImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadedResource(Bitmap resource) {
		// A failed load (null) keeps the earlier picture and bitmap.
		if (resource != null) {
			activity.bitmap = resource;
			activity.imageView.setImageBitmap(resource);
		}
		// The spinner hides whether or not the load worked.
		activity.progressBar.setVisibility(View.GONE);
	}
}
