/*
 * Callback for an album thumb's image that arrives later: when a bitmap arrives, it hides the
 * given percent text and bar and sets the bitmap as the view's background.
 */
package standard.com.mediapad.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import standard.com.mediapad.utils.LocalImageLoader;

class MagViewActivity$16$1 implements LocalImageLoader.MyImageCallback {

	final MagViewActivity$16 outer;
	private final TextView progressText;
	private final ProgressBar bar;
	
	MagViewActivity$16$1(MagViewActivity$16 outer,TextView textview, ProgressBar progressbar) {
		this.outer = outer;
		progressText = textview;
		bar = progressbar;
	}

	public void imageLoaded(Bitmap bitmap, String s, View view) {
		// A null bitmap changes nothing, so the indicators stay visible.
		if (bitmap != null) {
			progressText.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
}
