/*
 * Image-load callback for the x-ray strip. A loaded bitmap is passed on only when it is non-null
 * and the target view is the strip (AnimationEndListener), whose setBitmap then redraws it.
 */
package com.belvilio.effectX.salmon.UIViewWithXRayView;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.effectX.util.ImageLoader;

/** The x-ray picture came later: the strip shows it. */
class ItemAdapter implements ImageLoader.ImageCallback {
	ItemAdapter(UIViewWithXRayView view) {
	}

	@Override
	public void imageLoaded(Bitmap bitmap, View view) {
		if (bitmap != null && view instanceof AnimationEndListener) {
			((AnimationEndListener) view).setBitmap(bitmap);
		}
	}
}
