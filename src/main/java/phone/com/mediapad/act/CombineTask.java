package phone.com.mediapad.act;

import android.graphics.Bitmap;

import com.belvilio.mmutils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the cover over the photo (the drawing of CoverCombinationActivity's picture area) as a
 * PNG in the app's cache folder "combination", and tells the callback its path (null when it
 * could not be written).
 */
class CombineTask implements Runnable {
	/**
	 * Written on the calling thread; the callback is always told, with null when there is no
	 * bitmap or the file could not be written.
	 */
	private final CoverCombinationActivity activity;
	private final Bitmap bitmap;
	private final CombineCallback callback;

	CombineTask(CoverCombinationActivity activity, Bitmap bitmap, CombineCallback callback) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public void run() {
		String path = null;
		if (bitmap != null) {
			File dir = new File(activity.getCacheDir(), "combination");
			// The result of mkdirs is not checked; if the folder is missing, opening the file
			// throws and the path stays null.
			dir.mkdirs();
			// The time in the name gives each combination its own file.
			File file = new File(dir, "cover_" + System.currentTimeMillis() + ".png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					// Closed even when compress throws; the path is only set after the close
					// succeeds.
					out.close();
				}
				path = file.getPath();
			} catch (IOException e) {
				Logger.logError("cover not written: " + file, e);
			}
		}
		callback.onCombined(path);
	}
}
