package phone.com.mediapad.act;

import android.os.Handler;
import android.os.Looper;

import phone.com.mediapad.view.MessageToast;

/**
 * Hears the end of a CombineTask (from its thread) and, on the main thread, gives
 * CoverCombinationActivity the picture's path and switches it to save/share mode; with no picture
 * it stays in preview and says so.
 */
class CombineCallback {
	private final CoverCombinationActivity activity;
	private final ProgressListener progressListener;
	/**
	 * Bound to the main looper, so onCombined may be called from any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	CombineCallback(CoverCombinationActivity activity, ProgressListener progressListener) {
		this.activity = activity;
		this.progressListener = progressListener;
	}

	void onCombined(final String path) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The drawing cache is released whether or not a picture was made.
				activity.mainView.setDrawingCacheEnabled(false);
				activity.busy = false;
				progressListener.onFinished();
				// With no picture, imagePath and the mode stay as they were.
				if (path == null) {
					MessageToast toast = new MessageToast(activity, 2);
					toast.setText("合成失败,请重试");
					toast.show();
					return;
				}
				// Set before setMode(2), so saving and sharing find the picture.
				activity.imagePath = path;
				activity.setMode(2);
			}
		});
	}
}
