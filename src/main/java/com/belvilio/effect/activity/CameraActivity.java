/*
 * Full-screen portrait camera screen that lays a preview image over the live camera view. onCreate
 * sets up the window, reads the overlay image's location and kind from the launching intent's
 * extras, and loads it through one of two loaders. It then hands this activity to the listener
 * classes of the take-photo, exit and rotate buttons. State lives partly in public static fields,
 * which outlive any one instance and are shared by all of them, and partly in instance fields that
 * onStart resets.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilio.effect.R;
import com.belvilio.effect.view.AutoFocusPreview;
import com.belvilio.effect.view.CameraOverlayView;
import com.belvilio.effect.view.EffectDialog;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.mmutils.ImageLoader;

@Deprecated
public class CameraActivity extends Activity {

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    int screenOrientation;
    Camera camera;
    ImageView takePhotoButton;
    ImageView rotateButton;
    EffectDialog dialog;
    AutoFocusPreview cameraPreview;
    CameraOverlayView overlayView;
    ProgressBar loadingBar;
    String imageUrl;
    String imageContent;
    public static boolean isTakingPhoto = false;
    public static int currentMode = 1;
    public static int remoteImageType = 0;
    public static int localImageType = 1;
    private ImageView exitButton;
    /**
     * A Handler built without a looper binds to the thread that constructs the activity, the main
     * thread, so posted work runs on the UI thread.
     */
    Handler handler = new Handler();
    boolean isProcessing = false;
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // requestWindowFeature has to run before setContentView below, or Android throws, so the
        // window is configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   // None title
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    // No statusBar
        // Keep screen light on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.effect_camera);
        preferences = getSharedPreferences("sp_instance", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        Configuration configuration = getResources().getConfiguration();
        screenOrientation = configuration.orientation;

        // currentMode is static and keeps its value from an earlier instance; resetting it here
        // starts every new screen in mode 1.
        currentMode = 1;
        dialog = new EffectDialog(this, R.style.effect_dialog);
        overlayView = (CameraOverlayView) findViewById(R.id.camera_overlay_view);
        loadingBar = (ProgressBar) findViewById(R.id.load);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String preimageUrl = bundle.getString("pre_image_url");
                // Bundle.getInt yields 0 when the key is absent, which matches remoteImageType's
                // initial 0, so an intent carrying only a URL takes the remote branch.
                int preImageType = bundle.getInt("pre_image_url_type");
                Bitmap bitmap = null;
                // Remote images go through this activity's own ImageLoader, and any other type
                // goes through the app-wide loader, which is given the overlay view.
                if (remoteImageType == preImageType) {
                    bitmap = imageLoader.loadBitmap(preimageUrl, this, new ImageLoadCallback(this));
                } else {
                    bitmap = AppGlobals.imageLoader.loadBitmap(preimageUrl, overlayView, new ImageDecodeCallback(this));
                }
                // A bitmap returned right away is shown at once and the spinner is hidden. A null
                // or recycled one leaves the spinner up and the overlay unchanged here.
                if (bitmap != null && !bitmap.isRecycled()) {
                    overlayView.overlayBitmap = bitmap;
                    overlayView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                imageContent = bundle.getString("pre_image_content");
            }
        }

        cameraPreview = (AutoFocusPreview) findViewById(R.id.camera_preview);
        takePhotoButton = (ImageView) findViewById(R.id.takephoto_or_share);
        takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
        exitButton = (ImageView) findViewById(R.id.camera_exit);
        exitButton.setOnClickListener(new ExitClickListener(this));
        rotateButton = (ImageView) findViewById(R.id.rotate_or_restart);
        rotateButton.setOnClickListener(new RotateClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. The repeat check acts only on the first press, not
        // on auto-repeat while the key is held, and the event still goes to super afterwards.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            if (camera != null && cameraPreview.isPreviewing()) {
                cameraPreview.findFrontCameraId();
            }
            finish();
            // overridePendingTransition must follow finish() to replace the default exit animation
            // with the slide-right pair.
            overridePendingTransition(R.anim.effect_push_right_in, R.anim.effect_push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each return to the foreground. When a camera exists but its preview has
        // stopped, it restores the take-photo and rotate icons and clears isProcessing so a new
        // shot can start.
        if (camera != null && !cameraPreview.isPreviewing()) {
            takePhotoButton.setImageResource(R.drawable.effect_camera_takephoto);
            rotateButton.setImageResource(R.drawable.effect_camera_rotate);
            isProcessing = false;
        }
    }

    /** The camera in use (its id); the preview opens it, the rotate button switches it. */
    public static int currentCameraId = 0;
}
