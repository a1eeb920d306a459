/*
 * Drives the photo cycle through CameraActivity's shared mode and its isProcessing flag. In mode
 * 1, a tap is accepted only while the preview runs. It sets the flag, shows the wait dialog and
 * asks the preview for a focused shot with the overlay. onPhotoSaved then clears the flag; on
 * success it stores the path, switches to mode 2 and swaps the icons. In mode 2, a tap shares that
 * stored file and the screen's text through a chooser.
 */
package com.belvilio.effect.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.belvilio.effect.R;
import com.belvilio.effect.view.AutoFocusCallback;

import java.io.File;

/**
 * Taking (mode 1): the camera focuses and takes the photo, which is saved with the overlay over it;
 * then (mode 2) the button shares the saved photo with the page's text, and the rotate button
 * starts the camera again.
 */
class TakePhotoClickListener implements View.OnClickListener, AutoFocusCallback {
    private final CameraActivity activity;

    TakePhotoClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This blocks a second capture or share while a photo is still being saved.
        if (activity.isProcessing) {
            return;
        }
        if (CameraActivity.currentMode == 1) {
            if (!activity.cameraPreview.isPreviewing()) {
                return;
            }
            // The flag is set before the capture starts, so taps between here and onPhotoSaved are
            // ignored.
            activity.isProcessing = true;
            activity.dialog.show();
            activity.cameraPreview.captureFocusedPhoto(activity.overlayView.overlayBitmap, this);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // imageUrl is the path stored by onPhotoSaved, the only place that also sets mode 2.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.imageUrl)));
            share.putExtra(Intent.EXTRA_TEXT, activity.imageContent);
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.effect_share)));
        }
    }

    @Override
    public void onPhotoSaved(String path) {
        // The flag is cleared and the dialog dismissed before the null check, so a failed save
        // still frees the buttons.
        activity.isProcessing = false;
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        // A null path leaves mode 1 in place, so the user can simply take the photo again.
        if (path == null) {
            Toast.makeText(activity, R.string.effect_save_error, Toast.LENGTH_LONG).show();
            return;
        }
        activity.imageUrl = path;
        CameraActivity.currentMode = 2;
        activity.takePhotoButton.setImageResource(android.R.drawable.ic_menu_share);
        activity.rotateButton.setImageResource(R.drawable.effect_ic_menu_camera);
        Toast.makeText(activity, activity.getString(R.string.effect_had_save) + " " + path, Toast.LENGTH_LONG).show();
    }
}
