/*
 * SurfaceView that owns an android.hardware.Camera and drives its preview from the surface
 * lifecycle. On surface creation it chooses a camera id, opens it, and derives the display
 * orientation from sensor orientation and screen rotation. It then picks picture and preview
 * sizes, starts the preview, and creates an OrientationListener whose callback gets this view.
 * openCamera repeats that setup for a given id, and surfaceDestroyed stops and releases the camera
 * and listener. The camera, previewing flag and displayOrientation are protected state that
 * subclasses read and change.
 */
package com.belvilio.effect.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.belvilio.effect.activity.CameraActivity;
import com.belvilio.effect.sensor.OrientationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拍照预览显示控件 使用提供Preview
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    protected Context context;
    protected Camera camera;
    /**
     * previewing becomes true only after startPreview succeeds and decides whether
     * surfaceDestroyed calls stopPreview; subclasses clear it when they begin a capture.
     */
    protected boolean previewing, locked = false;
    /**
     * Degrees last passed to setDisplayOrientation: 90 until a camera is opened, then 0, 90, 180
     * or 270.
     */
    protected int displayOrientation = 90;

    /**
     * Default display size read once in init; setBestPictureSize matches screenWidth against each
     * picture size's height.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Info for the camera opened in surfaceCreated; setRotation reads it, while openCamera fills a
     * local copy and leaves this field unchanged.
     */
    private Camera.CameraInfo cameraInfo;
    private OrientationListener orientationListener;

    /**
     * Scans ids 0 to count-1 and returns the first front-facing camera, or -1 when there is none,
     * including on devices with no cameras.
     */
    public static int findFrontCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId;
        int cameraCount = Camera.getNumberOfCameras();

        for (cameraId = 0; cameraId < cameraCount; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return cameraId;
            }
        }
        return -1;
    }

    /**
     * Registers this view for surface callbacks and fixes the buffer to the display size read
     * here, so later screen rotations do not resize it.
     */
    private void init(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Later cast to Activity in surfaceCreated and openCamera, so a non-Activity context makes
        // both fail with a ClassCastException that their catch blocks log.
        this.context = context;
        holder.setFixedSize(screenWidth, screenHeight);
    }

    public CameraPreview(Context context) {
        super(context);
        init(context);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Setup runs only when no camera is held; surfaceDestroyed nulls the field so the next
        // surface can open one again.
        if (camera == null) {
            try {
                new Camera.CameraInfo();
                int numberOfCameras = Camera.getNumberOfCameras();
                // Front camera is preferred and the back camera is the fallback; -1 remains if
                // neither exists.
                int cameraId = findFrontCameraId();
                if (cameraId == -1) {
                    cameraId = findBackCameraId();
                }

                // On devices with more than one camera the id stored in
                // CameraActivity.currentCameraId replaces the detected one; single-camera devices
                // keep the detected id.
                if (numberOfCameras > 1) {
                    if (CameraActivity.currentCameraId != cameraId) {
                        cameraId = CameraActivity.currentCameraId;
                    }
                }

                // Camera.open throws if the camera cannot be opened; the outer catch logs it and
                // camera stays null.
                camera = Camera.open(cameraId);
                if (camera != null) {
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                    int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                    int degrees = 0;
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                    }
                    // Front cameras are mirrored, so their sum is negated: sensor 270 at rotation
                    // 0 gives (270+0)%360=270, then (360-270)%360=90. Back camera with sensor 90
                    // at rotation 90 gives (90-90+360)%360=0.
                    int result;
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        result = (cameraInfo.orientation + degrees) % 360;
                        result = (360 - result) % 360;
                    } else {
                        result = (cameraInfo.orientation - degrees + 360) % 360;
                    }

                    displayOrientation = result;
                    camera.setDisplayOrientation(result);

                    // Important: Call startPreview() to start updating the preview surface.
                    // Preview must be started before you can take a picture.
                    try {
                        // Sizes are applied to the parameters before the surface is attached and
                        // the preview starts.
                        setBestPictureSize(camera);
                        camera.setPreviewDisplay(holder);
                        camera.startPreview();
                        previewing = true;
                    } catch (IOException e) {
                        camera.release();
                        camera = null;
                        e.printStackTrace();
                    }
                }
                // The listener is created at most once per surface lifetime and released in
                // surfaceDestroyed.
                if (orientationListener == null) {
                    orientationListener = new OrientationListener(context);
                    orientationListener.setCallback(new OrientationCallback(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // stopPreview is called only if a preview was started; release and nulling free the camera
        // and let the next surfaceCreated open it again.
        if (null != camera) {
            try {
                if (previewing) {
                    camera.stopPreview();
                }
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (orientationListener != null) {
                orientationListener.release();
                orientationListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as findFrontCameraId but for the first back-facing camera, returning -1 if none.
     */
    private static int findBackCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId;
        int cameraCount = Camera.getNumberOfCameras();

        for (cameraId = 0; cameraId < cameraCount; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return cameraId;
            }
        }
        return -1;
    }

    /**
     * smoothDegrees is a quarter-turn index: 1, 2 and 3 map to 90, 180 and 270, and anything else
     * to 0. The orientation is applied only when the result is 90 or 270, with the preview stopped
     * and restarted around it. Example: a back sensor at 90 with index 3 gives
     * (90-270+360)%360=180, so nothing changes. It relies on cameraInfo from surfaceCreated; if
     * that is null, the exception is caught and logged.
     */
    public final void setRotation(int smoothDegrees) {
        // The field is read once so the null check and all later calls use the same instance.
        Camera camera = this.camera;
        try {
            if (camera != null) {
                int degrees = 0;
                switch (smoothDegrees) {
                    case 1:
                        degrees = 90;
                        break;
                    case 2:
                        degrees = 180;
                        break;
                    case 3:
                        degrees = 270;
                        break;
                }

                int result;
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (cameraInfo.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                } else {
                    result = (cameraInfo.orientation - degrees + 360) % 360;
                }
                if (result == 90 || result == 270) {
                    this.displayOrientation = result;
                    camera.stopPreview();
                    camera.setDisplayOrientation(result);
                    camera.startPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Releases any held camera, opens cameraId and repeats the surfaceCreated setup on the
     * existing holder; returns true only when the preview actually started.
     */
    public final boolean openCamera(int cameraId) {
        try {
            try {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                e.printStackTrace();
                // The id is compared with the facing constants, 0 for back and 1 for front, so 0
                // retries with 1 and 1 with 0; any other id gets no retry, camera stays null and
                // false is returned.
                switch (cameraId) {
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                        camera = Camera.open(cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT);
                        break;
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                        camera = Camera.open(cameraId = Camera.CameraInfo.CAMERA_FACING_BACK);
                        break;
                }
            }
            // After a failed open and one retry, camera holds the retried instance and cameraId
            // its id; if the retry also fails, the outer catch returns false.
            if (camera != null) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }
                int result;
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (cameraInfo.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                } else {
                    result = (cameraInfo.orientation - degrees + 360) % 360;
                }

                displayOrientation = result;
                camera.setDisplayOrientation(result);

                // Important: Call startPreview() to start updating the preview surface.
                // Preview must be started before you can take a picture.
                try {
                    setBestPictureSize(camera);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                    previewing = true;
                    return true;
                } catch (IOException e) {
                    camera.release();
                    camera = null;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps only 4:3 picture sizes, where height*1024 equals width*768: 1600x1200 passes because
     * 1200*1024 and 1600*768 are both 1228800. From that set, or from all sizes if none is 4:3, it
     * takes the one whose height is closest to screenWidth. An empty size list makes get(-1)
     * throw, and the catch below leaves the camera parameters unchanged.
     */
    private void setBestPictureSize(Camera camera) {
        try {
            Camera.Parameters p = camera.getParameters();
            List<Camera.Size> pictureSizes = p.getSupportedPictureSizes();
            List<Camera.Size> bestPictureSizes = new ArrayList<Camera.Size>();
            Camera.Size bestPictureSize = null;
            int index = 0;

            int ratioH = 1024;
            int ratioW = 768;
            for (int i = 0; i < pictureSizes.size(); i++) {
                Camera.Size suportedPictureSize = pictureSizes.get(i);
                if ((suportedPictureSize.height * ratioH) == (suportedPictureSize.width * ratioW)) {
                    bestPictureSizes.add(suportedPictureSize);
                }
            }

            if (!bestPictureSizes.isEmpty()) {
                int bestWidth = -1;
                int bestIndex = -1;
                for (int i = 0; i < bestPictureSizes.size(); i++) {
                    Camera.Size suportedPictureSize = bestPictureSizes.get(i);
                    // Only a strictly smaller distance replaces the best, so ties keep the earlier
                    // size: with screenWidth 1080, heights 960 and 1200 are both 120 away and 960
                    // wins.
                    int distance = Math.abs(screenWidth - suportedPictureSize.height);
                    if (bestIndex == -1 && bestWidth == -1) {
                        bestWidth = distance;
                        bestIndex = i;
                    } else {
                        if (distance < bestWidth) {
                            bestWidth = distance;
                            bestIndex = i;
                        }
                    }
                }
                bestPictureSize = bestPictureSizes.get(bestIndex);
            } else {
                int bestWidth = -1;
                int bestIndex = -1;
                for (int i = 0; i < pictureSizes.size(); i++) {
                    Camera.Size suportedPictureSize = pictureSizes.get(i);
                    int distance = Math.abs(screenWidth - suportedPictureSize.height);
                    if (bestIndex == -1 && bestWidth == -1) {
                        bestWidth = distance;
                        bestIndex = i;
                    } else {
                        if (distance < bestWidth) {
                            bestWidth = distance;
                            bestIndex = i;
                        }
                    }
                }
                bestPictureSize = pictureSizes.get(bestIndex);
            }
            List<Camera.Size> previewSizes = p.getSupportedPreviewSizes();

            // index is 0 here, so the preview size is considered only when more than one preview
            // size is offered.
            if (previewSizes.size() > index + 1) {
                for (Camera.Size size : previewSizes) {
                    // The preview size is set only if the chosen picture dimensions are also an
                    // exact supported preview size; otherwise the camera's current preview size
                    // stays.
                    if (size.width == bestPictureSize.width && size.height == bestPictureSize.height) {
                        try {
                            p.setPreviewSize(bestPictureSize.width, bestPictureSize.height);
                            break;
                        } catch (Exception e) {
                        }
                        break;
                    }
                }
            }
            // The picture size is set in every case; if the camera rejects the parameters,
            // setParameters throws and the catch logs it.
            p.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            camera.setParameters(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isPreviewing() {
        return previewing;
    }

    public final Camera getCamera() {
        return camera;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Only sets the flag back to true; it does not restart the camera preview.
     */
    public final void setPreviewing() {
        previewing = true;
    }

}
