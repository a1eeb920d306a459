/*
 * When the loader hands back a bitmap, the progress bar and text given at construction are hidden.
 * The bitmap then becomes the background of the view the loader passes back, so one callback
 * serves exactly one thumbnail's progress views.
 */
package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import standard.com.mediapad.utils.LocalImageLoader;

/** A thumbnail loaded later replaces its progress views; a null bitmap leaves them. */
class ThumbLoadCallback implements LocalImageLoader.MyImageCallback {
	final MediaKitAct act;
	private final ProgressBar bar;
	private final TextView progressText;

	ThumbLoadCallback(MediaKitAct act, ProgressBar bar, TextView progressText) {
		this.act = act;
		this.bar = bar;
		this.progressText = progressText;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url, View view) {
		if (bitmap != null) {
			bar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			// As a background, the bitmap is stretched to the view's full bounds.
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
}
