package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** The cover for CoverCombinationActivity: shown over the photo when loaded, and the spinner hidden. */
class FrontImageCallback implements ImageLoader.ResourceLoadCallback {
	private final CoverCombinationActivity activity;

	FrontImageCallback(CoverCombinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadedResource(Bitmap resource) {
		// A null bitmap keeps the spinner showing.
		if (resource != null) {
			activity.frontImage.setImageBitmap(resource);
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
