/*
 * Adds photo taking to CameraPreview. takePicture does nothing unless external storage is mounted.
 * Otherwise it marks the preview as stopped, picks a JPEG path under AppConfig.photoDir named by
 * the current time in milliseconds, and starts autofocus with an ItemAdapter built from this view
 * and the callback.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import java.io.File;

import phone.com.mediapad.act.CameraPictureCallback;
import phone.com.mediapad.config.AppConfig;

public class AutoFocusPreview extends CameraPreview {

	public AutoFocusPreview(Context context) {
		super(context);
	}

	public AutoFocusPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoFocusPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static boolean isStorageMounted(){
		final String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}
	
	String photoPath = "";

	public final void cancelAutoFocus() {
		camera.cancelAutoFocus();
	}

	public final void takePicture(CameraPictureCallback view) {
		if(!isStorageMounted()){
			return;
		}
		previewing = false;
		photoPath = AppConfig.photoDir + File.separator
				+ System.currentTimeMillis() + ".jpg";
		camera.autoFocus(new ItemAdapter(this, view));
	}
}
