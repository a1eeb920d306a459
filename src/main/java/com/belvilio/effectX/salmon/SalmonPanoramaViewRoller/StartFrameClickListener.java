package com.belvilio.effectX.salmon.SalmonPanoramaViewRoller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belvilio.effectX.util.ImageLoader;

/** A frame of the panorama came later: its view shows it. */
class StartFrameClickListener implements ImageLoader.ImageCallback {
	StartFrameClickListener(SalmonPanoramaViewRoller roller) {
	}

	@Override
	public void imageLoaded(Bitmap bitmap, View view) {
		// A recycled bitmap cannot be drawn, so only a live one is set. Null leaves the view as it
		// was.
		if (bitmap != null && !bitmap.isRecycled()) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
