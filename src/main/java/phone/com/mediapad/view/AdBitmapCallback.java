/*
 * Puts the loaded picture behind the main ad's layout, adds that layout to the window, then marks
 * the ad as shown. A null or recycled bitmap leaves the ad out of the window and unmarked.
 */
package phone.com.mediapad.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.belvilio.mmutils.ImageLoader;

/** Shows the main ad's window once its picture has been loaded. */
class AdBitmapCallback implements ImageLoader.ResourceLoadCallback {
	private final MainAdView view;

	AdBitmapCallback(MainAdView view) {
		this.view = view;
	}

	@Override
	public void loadedResource(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// The default density is set before the bitmap is wrapped in a BitmapDrawable.
		bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		view.adLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		view.windowManager.addView(view.adLayout, view.layoutParams);
		MainAdView.markAdShown(view);
	}
}
