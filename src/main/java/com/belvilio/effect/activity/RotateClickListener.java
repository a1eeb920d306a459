/*
 * Uses the camera screen's shared mode. In mode 1 (taking) it moves to the next camera; in any
 * other mode it restarts the preview after a photo and puts both buttons back to their taking
 * icons. Taps are ignored while a photo is being processed.
 */
package com.belvilio.effect.activity;

import android.hardware.Camera;
import android.view.View;

import com.belvilio.effect.R;

/** While taking, the button switches to the next camera; after a photo it starts the camera again. */
class RotateClickListener implements View.OnClickListener {
    private final CameraActivity activity;

    RotateClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isProcessing) {
            return;
        }
        if (CameraActivity.currentMode == 1) {
            int cameras = Camera.getNumberOfCameras();
            if (cameras > 1) {
                // This wraps around: with two cameras, id 1 becomes (1 + 1) % 2 = 0. The check
                // above leaves a single camera alone.
                CameraActivity.currentCameraId = (CameraActivity.currentCameraId + 1) % cameras;
                activity.cameraPreview.openCamera(CameraActivity.currentCameraId);
            }
        } else if (activity.cameraPreview.getCamera() != null) {
            activity.cameraPreview.getCamera().startPreview();
            activity.cameraPreview.setPreviewing();
            // Back in mode 1, the next tap on the take button takes a photo instead of sharing.
            CameraActivity.currentMode = 1;
            activity.takePhotoButton.setImageResource(R.drawable.effect_camera_takephoto);
            activity.rotateButton.setImageResource(R.drawable.effect_camera_rotate);
        }
    }
}
