/*
 * Adds a focus-then-capture step to the camera preview. captureFocusedPhoto marks the preview as
 * no longer running and stamps the current time. It builds a file path from that time and passes
 * it, with the target bitmap and caller's callback, to a PictureSaveCallback that the camera's
 * autofocus call receives.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;

import com.belvilio.effect.AppPaths;

import java.io.File;

public class AutoFocusPreview extends CameraPreview {

    /**
     * Milliseconds from System.currentTimeMillis at the latest capture request; its decimal text
     * doubles as the file name.
     */
    long lastFocusTime = 0;

    public AutoFocusPreview(Context context) {
        super(context);
    }

    public AutoFocusPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFocusPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public final void captureFocusedPhoto(Bitmap targetBitmapRef, final AutoFocusCallback cb) {
        previewing = false;
        lastFocusTime = System.currentTimeMillis();
        String targetFilePath = lastFocusTime + "";
        // With no mounted external storage the path stays the bare timestamp with no directory.
        if (isExternalStorageMounted()) {
            targetFilePath = AppPaths.imageDir + File.separator + targetFilePath;
        }
        camera.autoFocus(new PictureSaveCallback(this, targetBitmapRef, targetFilePath, cb));
    }
}
