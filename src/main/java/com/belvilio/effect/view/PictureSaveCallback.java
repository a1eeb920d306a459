/*
 * Serves as both the focus callback and the picture callback of one capture. onAutoFocus takes the
 * picture whatever the focus result, and onPictureTaken builds and writes the file. The overlay is
 * stretched to the photo's full size, not kept at its own proportions. The result, a path or null,
 * is posted to the main thread.
 */
package com.belvilio.effect.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.belvilio.mmutils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Focused: the picture is taken, turned as the preview shows it, the overlay drawn over the whole
 * of it, and saved as a JPEG at the target path; the callback hears the path (null on failure).
 */
class PictureSaveCallback implements Camera.AutoFocusCallback, Camera.PictureCallback {
	private final CameraPreview preview;
	private final Bitmap overlay;
	private final String path;
	private final AutoFocusCallback callback;

	PictureSaveCallback(CameraPreview preview, Bitmap overlay, String path, AutoFocusCallback callback) {
		this.preview = preview;
		this.overlay = overlay;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// This runs even when success is false, so a failed focus still takes the picture. This
		// object is passed as the JPEG receiver.
		camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		String saved = null;
		try {
			Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (picture != null) {
				Matrix turn = new Matrix();
				turn.postRotate(preview.displayOrientation);
				// Rotating by displayOrientation makes the saved photo match the preview. copy
				// gives a mutable ARGB_8888 bitmap, which the Canvas below needs to draw on.
				Bitmap photo = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true).copy(Bitmap.Config.ARGB_8888, true);
				if (overlay != null && !overlay.isRecycled()) {
					// A null source rect draws the whole overlay scaled into the photo's bounds;
					// for example, a 720×1280 overlay over a 1080×1920 photo is scaled by 1.5.
					new Canvas(photo).drawBitmap(overlay, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), null);
				}
				File file = new File(path);
				if (file.getParentFile() != null) {
					// If the folders cannot be made, opening the stream below throws, and the
					// catch leaves saved null.
					file.getParentFile().mkdirs();
				}
				try (OutputStream out = new FileOutputStream(file)) {
					photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				// This is set only after the stream has closed without error, so any failure above
				// leaves saved null.
				saved = file.getPath();
			}
		} catch (Exception e) {
			Logger.logError("photo not saved at " + path, e);
		}
		final String result = saved;
		// Posting to the main looper lets the callback touch views whichever thread this runs on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPhotoSaved(result);
			}
		});
	}
}
