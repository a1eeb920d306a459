package com.belvilio.mmutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Puts the ad picture of a place in an article (1 top, 2 bottom) in an image view. */
public class AdImageLoader {
	public static final String AD_IMAGE_URL = "http://api.news.example/pictures/issue6-ad-";

	public static void loadAd(Context context, int place, final ImageView view) {
		Bitmap bitmap = new ImageLoader().loadBitmap(AD_IMAGE_URL + place + ".png", new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap resource) {
				if (resource != null) {
					view.setImageBitmap(resource);
				}
			}
		});
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
