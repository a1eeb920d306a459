package com.belvilio.effectX.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The effects' picture loader: the shared library's loader, with the view the picture is meant
 * for handed back to the callback.
 */
public class ImageLoader {
	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, View view);
	}

	/**
	 * One loader per instance. Its memory cache and threads are static, so all instances share
	 * them.
	 */
	private final com.belvilio.mmutils.ImageLoader loader = new com.belvilio.mmutils.ImageLoader();

	/** The picture at once when it is at hand; otherwise null, and the callback gets it (or null) later on the main thread. */
	public Bitmap loadBitmap(String path, final View view, final ImageCallback callback) {
		return loader.loadBitmap(path, new com.belvilio.mmutils.ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap resource) {
				// Runs on the main thread. resource is null when the load failed, so callbacks
				// must check for null.
				callback.imageLoaded(resource, view);
			}
		});
	}
}
