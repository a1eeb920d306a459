package standard.com.mediapad.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvilio.mmutils.ImageLoader;

/** Pictures from the web at full size (a cover to lay over a photo), through the shared ImageLoader. */
public class MyAsyncImageLoader {
	public interface MyImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/** The picture at imageUrl if at hand; else null, and the callback gets it (null when it failed) on the main thread. */
	public Bitmap loadBitmapForCamera(final String imageUrl, Context context, final MyImageCallback callback) {
		// A new ImageLoader on each call; callback must not be null. The url is passed back, so
		// one callback can serve several requests.
		return new ImageLoader().loadBitmap(imageUrl, context, new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap resource) {
				callback.imageLoaded(resource, imageUrl);
			}
		});
	}
}
