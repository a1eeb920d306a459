package phone.com.mediapad.view;

import android.hardware.Camera;

import com.belvilio.mmutils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import phone.com.mediapad.act.CameraPictureCallback;

/**
 * AutoFocusPreview's shot: once the camera has focused it takes the picture, writes it to the
 * preview's photoPath and hands that path to the screen's callback.
 */
class ItemAdapter implements Camera.AutoFocusCallback, Camera.PictureCallback {
	private final AutoFocusPreview preview;
	private final CameraPictureCallback callback;

	ItemAdapter(AutoFocusPreview preview, CameraPictureCallback callback) {
		this.preview = preview;
		this.callback = callback;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The picture is taken whether or not focusing succeeded.
		camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File file = new File(preview.photoPath);
		// The result is not checked; a missing folder shows up as the IOException below.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				// The stream is closed even when the write fails.
				out.close();
			}
			// The callback runs only after the file is closed. On failure it is only logged and
			// the callback never runs.
			callback.onPictureSaved(file.getPath());
		} catch (IOException e) {
			Logger.logError("photo not written: " + file, e);
		}
	}
}
