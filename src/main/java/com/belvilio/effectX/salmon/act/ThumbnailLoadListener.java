package com.belvilio.effectX.salmon.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belvilio.effectX.util.ImageLoader;

/** A thumbnail of the gallery that came later: drawn at the strip's height, as those at hand are. */
class ThumbnailLoadListener implements ImageLoader.ImageCallback {
	private final float scale;

	ThumbnailLoadListener(PhotoViewNewAct act, float scale) {
		this.scale = scale;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, View view) {
		if (bitmap != null) {
			// With scale 2 the density becomes 80, so on a 160 dpi screen the bitmap draws at
			// twice its pixel size.
			bitmap.setDensity((int) (160.0F / scale));
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
