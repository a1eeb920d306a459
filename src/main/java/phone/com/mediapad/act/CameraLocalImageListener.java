package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** CameraActivity's cover (a file): laid over the camera's preview when loaded, and the spinner hidden. */
class CameraLocalImageListener implements ImageLoader.ResourceLoadCallback {
	private final CameraActivity activity;

	CameraLocalImageListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadedResource(Bitmap resource) {
		// A failed load leaves the spinner showing and the overlay unchanged.
		if (resource != null) {
			activity.overlayView.overlayBitmap = resource;
			// Cleared with each new cover.
			activity.overlayView.overlayMatrix = null;
			activity.overlayView.setVisibility(View.VISIBLE);
			activity.overlayView.invalidate();
			activity.loadProgress.setVisibility(View.GONE);
		}
	}
}
