package com.belvilio.effectX;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.effectX.util.ImageLoader;

/** The effects' loader of whole pictures (the fold's image): at once when it is at hand, else when it comes. */
public class Art {
	public static final Art loader = new Art();

	/** Hands the picture at path to callback, now or later on the main thread. */
	public void load(String path, View view, ImageLoader.ImageCallback callback) {
		Bitmap bitmap = AppGlobals.imageLoader.loadBitmap(path, view, callback);
		// A null return means the picture is not yet at hand; the loader then calls back when it
		// arrives.
		if (bitmap != null) {
			callback.imageLoaded(bitmap, view);
		}
	}
}
