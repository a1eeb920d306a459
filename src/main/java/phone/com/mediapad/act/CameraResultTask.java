package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.belvilio.mmutils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.view.MessageToast;

/**
 * Puts CameraActivity's photo under its cover: the photo (which the camera writes sideways, its
 * preview being turned by 90 degrees) turned upright and scaled to fill the cover, the cover drawn
 * over it, written as a PNG in AppConfig.photoDir; then, on the main thread, shows the result
 * (step 3), or says it failed.
 */
class CameraResultTask implements Runnable {
	private final CameraActivity activity;

	CameraResultTask(CameraActivity activity) {
		this.activity = activity;
		// busy is set when the task is built, before it runs, and cleared only on the main thread
		// afterwards.
		activity.busy = true;
	}

	@Override
	public void run() {
		Bitmap overlay = activity.overlayView.overlayBitmap;
		Bitmap photo = activity.imagePath == null ? null : BitmapFactory.decodeFile(activity.imagePath);
		Bitmap result = null;
		String path = null;
		if (photo != null && overlay != null) {
			// The result has the cover's size.
			result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Turning by 90 degrees about the origin leaves the photo at negative x; shifting it
			// right by its height brings it back to 0.
			matrix.postTranslate(photo.getHeight(), 0);
			// The larger ratio fills the cover. The photo is not centred, so the excess is cut
			// from the right or bottom. E.g. a 1600×1200 photo turns into 1200×1600; for a
			// 600×1000 cover, max(0.5, 0.625) = 0.625 gives 750×1000.
			float scale = Math.max((float) overlay.getWidth() / photo.getHeight(), (float) overlay.getHeight() / photo.getWidth());
			matrix.postScale(scale, scale);
			canvas.drawBitmap(photo, matrix, null);
			// Drawn last, so the cover lies over the photo.
			canvas.drawBitmap(overlay, 0, 0, null);
			File file = new File(AppConfig.photoDir, System.currentTimeMillis() + "_cover.png");
			// Creates AppConfig.photoDir on first use.
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					result.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				// Set only after the write, so a failed write shows the failure message.
				path = file.getPath();
			} catch (IOException e) {
				Logger.logError("cover not written: " + file, e);
			}
		}
		final Bitmap shown = result;
		final String resultPath = path;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.busy = false;
				activity.loadProgress.setVisibility(View.GONE);
				// A null path covers a missing photo, a missing cover or a failed write.
				if (resultPath == null) {
					MessageToast toast = new MessageToast(activity, 2);
					toast.setText("合成失败,请重试");
					toast.show();
					return;
				}
				activity.resultPath = resultPath;
				activity.coverView.setImageBitmap(shown);
				activity.setStep(3);
			}
		});
	}
}
