/*
 * Follows the page camera from the button to the shared photo. The test builds the camera-page
 * package into a host, clicks its take-photo effect and starts CameraActivity with the resulting
 * intent. It then steps through preview, autofocus and capture, sharing, and back to preview,
 * tracked by the static currentMode (1 preview, 2 photo taken, as the asserts show). The camera
 * and storage shadows are set up first, because the activity opens a camera and saves under
 * AppPaths.imageDir.
 */
package com.belvilio.effect.activity;

import static com.belvilio.effectX.EffectPages.find;
import static com.belvilio.effectX.EffectPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.belvilio.effect.AppPaths;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.SalmonTakePhotoController.SalmonTakePhotoController;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The camera that the photo effect of the tablet server's camera page opens (stubs/data/tablet/packages/camera-page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CameraActivityTest {
    /**
     * The path is absolute so the frame extra can be compared as CAMERA + "/frame.png".
     */
    private static final File CAMERA = new File("stubs/data/tablet/packages/camera-page").getAbsoluteFile();

    @Before
    public void setUp() {
        // Registers cameras 0 and 1 with facing equal to the id, which matches CAMERA_FACING_BACK
        // (0) and CAMERA_FACING_FRONT (1), both at orientation 90.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void thePhotoIsTakenWithThePagesPictureOverItSavedAndShared() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SalmonTakePhotoController effect = find(EffectPages.build(EffectPages.engine(host, CAMERA, null), host), SalmonTakePhotoController.class);
        find(effect, SalmonButton.class).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CAMERA + "/frame.png", intent.getStringExtra("pre_image_url"));
        assertEquals(CameraActivity.localImageType, intent.getIntExtra("pre_image_url_type", -1));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The overlay bitmap arrives after setup, so the test polls for it.
        waitFor(() -> camera.overlayView.overlayBitmap != null);
        // The fake surface holder only records callbacks; calling surfaceCreated on each one lets
        // the preview start.
        for (SurfaceHolder.Callback callback : shadowOf(camera.cameraPreview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.cameraPreview.getHolder());
        }
        assertTrue(camera.cameraPreview.isPreviewing());

        camera.takePhotoButton.performClick();
        assertTrue(camera.dialog.isShowing());
        // The button first shows the progress dialog; a successful autofocus and the idled looper
        // then complete the capture.
        shadowOf(camera.cameraPreview.getCamera()).invokeAutoFocusCallback(true, camera.cameraPreview.getCamera());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CameraActivity.currentMode);
        File photo = new File(camera.imageUrl);
        assertEquals(new File(AppPaths.imageDir), photo.getParentFile());
        assertTrue(photo.length() > 0);
        assertEquals("照片已保存： " + photo, ShadowToast.getTextOfLatestToast());

        // In mode 2 the same button shares: the chooser wraps a send intent whose stream is the
        // saved file.
        camera.takePhotoButton.performClick();
        Intent share = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Rotating from mode 2 goes back to mode 1 with a running preview.
        camera.rotateButton.performClick();
        assertEquals(1, CameraActivity.currentMode);
        assertTrue(camera.cameraPreview.isPreviewing());
    }
}
