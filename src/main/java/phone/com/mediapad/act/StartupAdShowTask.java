package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** Shows the start-up ad's picture on the splash screen; loading it there also readies it for StartAdAct. */
class StartupAdShowTask implements Runnable, ImageLoader.ResourceLoadCallback {
	private final LogoActivity activity;

	StartupAdShowTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no ad info there is nothing to load.
		if (LogoActivity.adInfo == null) {
			return;
		}
		// A cached bitmap comes back at once; otherwise the callback gets it later.
		Bitmap bitmap = activity.downloader.loadBitmap(LogoActivity.adInfo.imageUrl, this);
		if (bitmap != null) {
			loadedResource(bitmap);
		}
	}

	@Override
	public void loadedResource(Bitmap bitmap) {
		// A load that ends after the splash is finishing is dropped, and adShown is not set.
		if (bitmap != null && !activity.isFinishing()) {
			activity.adImage.setImageBitmap(bitmap);
			activity.adImage.setVisibility(View.VISIBLE);
			LogoActivity.adShown = true;
		}
	}
}
