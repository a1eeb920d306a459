package com.belvilio.effectX.salmon.FoldImageView;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.effectX.util.ImageLoader;

/** The fold's picture came: each half draws its part of it. */
class LoadCallback implements ImageLoader.ImageCallback {
	private final FoldImageView view;

	LoadCallback(FoldImageView view) {
		this.view = view;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, View target) {
		// All three halves must exist; they share one bitmap and each is redrawn.
		for (FoldHalfView half : new FoldHalfView[] {view.frontHalf, view.backHalf, view.overlay}) {
			half.bitmap = bitmap;
			half.invalidate();
		}
	}
}
