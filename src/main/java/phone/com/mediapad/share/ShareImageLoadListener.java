package phone.com.mediapad.share;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** Shows the downloaded picture of the share; the spinner goes either way. */
class ShareImageLoadListener implements ImageLoader.ResourceLoadCallback {
	private final ShareActivity activity;

	ShareImageLoadListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadedResource(Bitmap resource) {
		if (resource != null) {
			activity.bitmap = resource;
			activity.shareImage.setImageBitmap(resource);
		}
		// The spinner hides whether or not the load worked; a null result keeps the earlier
		// picture.
		activity.imageProgress.setVisibility(View.GONE);
	}
}
