package com.belvilio.mmutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Puts the ad picture of a place in an article (1 top, 2 bottom) in an image view: the picture whose URL the view is tagged with. */
public class AdImageLoader {
	public static void loadAd(Context context, int place, final ImageView view) {
		// An untagged view has no ad URL and is left as it is.
		if (view.getTag() == null) {
			return;
		}
		Bitmap bitmap = new ImageLoader().loadBitmap(view.getTag().toString(), new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap resource) {
				// A failed load keeps the view's current picture.
				if (resource != null) {
					view.setImageBitmap(resource);
				}
			}
		});
		// A cached picture comes back at once as the return value, not through the callback.
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
