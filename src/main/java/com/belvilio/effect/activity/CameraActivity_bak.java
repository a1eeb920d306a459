/*
 * Shows a full-screen camera screen with an overlay picture and a row of buttons for taking,
 * retaking, saving, cancelling and switching type. onCreate reads the overlay image and its text
 * from the launching intent and wires one listener object to each button. It then starts a
 * background looper thread and posts one message to it, so that the handler on that thread can do
 * the camera work off the UI thread. The camera and cameraPreview fields are shared with those
 * helper objects, and onStart and onKeyDown check camera before they touch the preview.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilio.effect.R;
import com.belvilio.effect.PuzzleTags;
import com.belvilio.effect.view.AutoFocusPreview;
import com.belvilio.effect.view.CameraOverlayView;

public class CameraActivity_bak extends Activity {

    /**
     * These public statics are plain ints, not constants, so any code can reassign them;
     * sourceTypeLocal is compared against the intent's image-type extra below.
     */
    public static int modeDefault = 1;
    public static int sourceTypeLocal = 0;
    public static int modeCapture = 1;

    AutoFocusPreview cameraPreview;
    String imageUrl;

    String preImageContent;

    int orientation;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    CameraOverlayView overlayView;

    private ImageView cancelButton;
    ImageView takePicButton;
    private ImageView savePicButton;
    private ImageView rePicButton;
    private ImageView changeTypeButton;

    /**
     * Loads local overlay images; it is created with the activity, so it is ready before onCreate
     * runs.
     */
    private com.belvilio.effect.image.ImageLoader imageLoader = new com.belvilio.effect.image.ImageLoader();

    Handler handler = new Handler();
    Camera camera;

    /**
     * Tracks whether a shot is being shown; onStart sets it back to false when the preview has
     * stopped.
     */
    boolean pictureTaken = false;

    ProgressBar loadingBar;

    com.belvilio.effect.view.LoadingDialog loadingDialog;

    /**
     * The background thread for camera work; it is started in onCreate and quit in onDestroy.
     */
    HandlerThread cameraThread = new HandlerThread("Camera_HandlerThread");
    /**
     * Receives messages for the UI thread; it is built on the main looper because the field is
     * created on the main thread.
     */
    Handler uiHandler = new CameraUiHandler(this);

    AbsoluteLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestWindowFeature must come before setContentView, or the platform throws; the
        // fullscreen and keep-screen-on flags keep the viewfinder visible without a status bar or
        // screen timeout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.effect_camera);
        prefs = getSharedPreferences("sp_instance", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        orientation = getResources().getConfiguration().orientation;

        rootLayout = (AbsoluteLayout) findViewById(PuzzleTags.ad_rl);
        loadingDialog = new com.belvilio.effect.view.LoadingDialog(this, R.style.effect_dialog);
        overlayView = (CameraOverlayView) findViewById(PuzzleTags.camera_overlay_view);
        loadingBar = (ProgressBar) findViewById(PuzzleTags.load);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String url = bundle.getString("pre_image_url");
                // getInt returns 0 when the key is absent, which equals sourceTypeLocal, so a
                // missing type is loaded as a local file.
                int imageUrlType = bundle.getInt("pre_image_url_type");
                Bitmap bitmap = null;
                if (sourceTypeLocal == imageUrlType) {
                    bitmap = imageLoader.load(url, this, new LocalImageCallback(this));
                } else {
                    bitmap = com.belvilio.effect.Globals.RemoteImageLoader.load(url, overlayView, 1, new RemoteImageCallback(this));
                }
                // A usable bitmap returned at once is shown straight away and the spinner is
                // hidden; a null or recycled one leaves the spinner visible at this point.
                if (bitmap != null && !bitmap.isRecycled()) {
                    overlayView.bitmap = bitmap;
                    overlayView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                preImageContent = bundle.getString("pre_image_content");
            }
        }
        cameraPreview = (AutoFocusPreview) findViewById(PuzzleTags.camera_preview);
        takePicButton = (ImageView) findViewById(PuzzleTags.take_pic);
        takePicButton.setOnClickListener(new TakePictureClickListener(this));
        cancelButton = (ImageView) findViewById(PuzzleTags.cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        rePicButton = (ImageView) findViewById(PuzzleTags.re_pic);
        rePicButton.setOnClickListener(new RetakePictureClickListener(this));
        savePicButton = (ImageView) findViewById(PuzzleTags.save_pic);
        savePicButton.setOnClickListener(new SavePictureClickListener(this));
        changeTypeButton = (ImageView) findViewById(PuzzleTags.camera_change_type);
        changeTypeButton.setOnClickListener(new ChangeTypeClickListener(this));

        // 在子线程中开启摄像头
        cameraThread.start();
        CameraThreadHandler camera_Handler = new CameraThreadHandler(this, cameraThread.getLooper());
        Message msg = camera_Handler.obtainMessage();
        // The empty message only triggers the camera thread's handler; it carries no data.
        camera_Handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first event of a held key, so holding Back does
        // not repeat this. The preview is stopped only when a camera exists and is still
        // previewing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (camera != null && cameraPreview.isPreviewing()) {
                cameraPreview.stopPreview();
            }
            finish();
            overridePendingTransition(R.anim.effect_push_right_in, R.anim.effect_push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the screen comes back and the preview is no longer running, the shutter icon and
        // pictureTaken are reset so the next tap takes a new shot.
        if (camera != null) {
            if (!cameraPreview.isPreviewing()) {
                takePicButton.setImageResource(R.drawable.effect_ic_menu_camera);
                pictureTaken = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper ends the camera thread; any messages still queued on it are dropped.
        cameraThread.quit();
        super.onDestroy();
    }
}
