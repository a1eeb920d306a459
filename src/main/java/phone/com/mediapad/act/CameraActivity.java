/*
 * A photo screen that runs in three steps, each with its own set of visible controls. Step 1 shows
 * the live preview with exit, shoot and rotate buttons. Step 2 shows the retake and OK buttons
 * with a tip. Step 3 shows the finished image in coverView with back, save and share buttons. An
 * overlay image named in the launch extras is loaded from a local or a remote source, and shooting
 * is refused until it is present. The step and resultPath are saved with the instance state, so a
 * finished result survives the activity being recreated.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvilio.mmutils.FileUtils;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.Logger;

import java.io.File;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.share.ShareActivity;
import phone.com.mediapad.share.ShareDialog;
import phone.com.mediapad.view.AutoFocusPreview;
import phone.com.mediapad.view.CameraOverlayView;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyTextView;

public class CameraActivity extends Activity implements View.OnClickListener {
    private ImageView takePhotoButton, backButton, okButton, shareButton, saveButton,
            backToCameraButton, exitButton, rotateButton;
    private RelativeLayout mainView;
    private AutoFocusPreview cameraPreview;
    /**
     * Values for "pre_image_url_type": 0 loads from a local path, and any other value loads from a
     * remote source.
     */
    public static int typeLocal = 0;
    public static int typeRemote = 1;
    private ImageLoader imageLoader = new ImageLoader();
    private MyTextView previewTip;
    String imagePath;
    String resultPath;
    private String previewContent;
    ImageView coverView;
    CameraOverlayView overlayView;
    private Camera camera;
    ProgressBar loadProgress;
    Handler handler = new Handler();
    /**
     * While true, retake and OK clicks are ignored.
     */
    boolean busy = false;
    /**
     * 0 until setStep runs in onCreate; it is saved and restored so step 3 can be rebuilt.
     */
    private int step = 0;
    /**
     * Static, so the chosen facing carries over to new instances; 1 equals CAMERA_FACING_FRONT.
     */
    public static int cameraFacing = 1;

    /**
     * Steps 1, 2 and 3 each show a different set of controls; any other value is stored without
     * changing visibility.
     */
    final void setStep(final int step) {
        this.step = step;
        if (step == 1) {
            exitButton.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            backToCameraButton.setVisibility(View.GONE);
            previewTip.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);

        } else if (step == 2) {
            exitButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            backToCameraButton.setVisibility(View.VISIBLE);
            previewTip.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);

        } else if (step == 3) {
            exitButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            backToCameraButton.setVisibility(View.GONE);
            previewTip.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton || v == backButton) {
            // The camera field is refreshed from the preview before the check, since it is only
            // assigned in onClick.
            camera = cameraPreview.getCamera();

            if (null != camera && cameraPreview.isPreviewing())
                cameraPreview.surfaceDestroyed(null);
            finish();
            overridePendingTransition(R.anim.effect_push_right_in,
                    R.anim.effect_push_right_out);

        } else if (v == takePhotoButton) {
            // Shooting is refused until the overlay image has been set; a click before that does
            // nothing.
            if (null != overlayView.overlayBitmap) {


                camera = cameraPreview.getCamera();
                if (null != camera && cameraPreview.isPreviewing()) {
                    cameraPreview.takePicture(new CameraPictureCallback(this));

                }

            }

        } else if (v == rotateButton) {
            // The stored facing changes only when openCamera returns true, so a failed switch
            // keeps the old value.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (cameraPreview.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
            } else {
                if (cameraPreview.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
            }

        } else if (v == backToCameraButton) {
            if (!busy) {

                camera = cameraPreview.getCamera();
                // A restart happens only when the preview is stopped; startPreview is called on
                // the camera directly, so markPreviewing brings the preview's own flag back into
                // line.
                if (null != camera && !cameraPreview.isPreviewing()) {
                    camera.startPreview();
                    setStep(1);
                    cameraPreview.markPreviewing();
                    Logger.debug("rePic");
                }
            }
        } else if (v == okButton) {
            if (!busy) {
                // The progress bar is shown before CameraResultTask starts on its own thread with
                // this activity.
                loadProgress.setVisibility(View.VISIBLE);
                new Thread(new CameraResultTask(this)).start();

            }
        } else if (v == saveButton) {
            if (resultPath != null && !"".equals(resultPath)) {
                // The file name is the part after the last separator; for "/a/b/c.jpg" the copy
                // goes to imageSaveDir + "/c.jpg".
                String fileName = resultPath.substring(resultPath
                        .lastIndexOf(File.separator) + 1);
                String dest = AppConfig.imageSaveDir
                        + File.separator + fileName;
                boolean success = FileUtils.copyFile(resultPath, dest);
                if (success) {
                    try {
                        // Adds the copy to the media store, with the current time in milliseconds
                        // as its title. A failure is only logged, and the success toast still
                        // shows because the copy itself worked.
                        MediaStore.Images.Media.insertImage(
                                getContentResolver(), dest,
                                System.currentTimeMillis() + "", "");
                        try {
                            String strFile = "file://" + Environment.getExternalStorageDirectory();
                            // A media-mounted broadcast for the external storage root asks for a
                            // rescan; it has its own catch, so a failure here does not skip the
                            // toast.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(strFile));
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MessageToast messageToast = new MessageToast(
                            AppConfig.context,
                            4);
                    messageToast.setText("图片已下载,路径" + dest);
                    messageToast.show();

                } else {
                    MessageToast messageToast = new MessageToast(
                            AppConfig.context,
                            4);
                    messageToast.setText("下载失败,请重试");
                    messageToast.show();

                }
            }

        } else if (v == shareButton) {
            if (resultPath != null && !"".equals(resultPath)) {
                // Sharing only starts when a result path exists; that path is passed for two of
                // the dialog's arguments.
                ShareDialog shareDialog = new ShareDialog(CameraActivity.this,
                        ShareDialog.shareMode);
                shareDialog.show(getString(R.string.app_name),
                        resultPath, resultPath, 1, "",
                        ShareActivity.class);

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.take_photo_camera);
        overlayView = (CameraOverlayView) findViewById(R.id.camera_overlay_view);
        mainView = (RelativeLayout) findViewById(R.id.camera_mainView);
        loadProgress = (ProgressBar) findViewById(R.id.load);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String imageUrl = b.getString("pre_image_url");
                int imagePathType = b.getInt("pre_image_url_type");
                Bitmap bitmap = null;
                // The local source takes this activity as its context, the remote one does not;
                // each gets a listener holding this activity.
                if (typeLocal == imagePathType) {
                    bitmap = imageLoader.loadBitmap(imageUrl, this,
                            new CameraLocalImageListener(this));

                } else {
                    bitmap = imageLoader
                            .loadBitmap(imageUrl,
                                    new CameraRemoteImageListener(this), new Object[0]);
                }
                // A bitmap that comes back at once, is not null and is not recycled is shown
                // immediately and hides the progress bar; otherwise the overlay stays as it is.
                if (null != bitmap && !bitmap.isRecycled()) {
                    overlayView.overlayBitmap = bitmap;
                    overlayView.setVisibility(View.VISIBLE);
                    loadProgress.setVisibility(View.GONE);
                }

                previewContent = b.getString("pre_image_content");

            }
        }
        cameraPreview = (AutoFocusPreview) findViewById(R.id.camera_preview);
        coverView = (ImageView) findViewById(R.id.camera_cover_view);
        exitButton = (ImageView) findViewById(R.id.exit);
        exitButton.setOnClickListener(this);
        takePhotoButton = (ImageView) findViewById(R.id.takephoto);
        takePhotoButton.setOnClickListener(this);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        backToCameraButton = (ImageView) findViewById(R.id.back_to_camera);
        backToCameraButton.setOnClickListener(this);
        previewTip = (MyTextView) findViewById(R.id.preview_tip);
        okButton = (ImageView) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        // Runs only after every button is found, since setStep changes each one and would throw on
        // a null view.
        setStep(1);
        // layout
        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainView
                .getLayoutParams();
        // Sizes from Dimens are written straight into the existing layout params objects.
        mainParams.width = Dimens.cameraMainWidth;
        mainParams.height = Dimens.cameraMainHeight;
        RelativeLayout action = (RelativeLayout) findViewById(R.id.action);
        RelativeLayout.LayoutParams actionParams = (RelativeLayout.LayoutParams) action
                .getLayoutParams();
        actionParams.height = Dimens.cameraActionHeight;
        // exit
        RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) exitButton
                .getLayoutParams();
        exitParams.width = Dimens.cameraExitWidth;
        exitParams.height = Dimens.cameraExitHeight;
        exitParams.leftMargin = Dimens.cameraLeftMargin;
        // takephoto
        RelativeLayout.LayoutParams takePhotoParams = (RelativeLayout.LayoutParams) takePhotoButton
                .getLayoutParams();
        takePhotoParams.width = Dimens.cameraTakePhotoWidth;
        takePhotoParams.height = Dimens.cameraTakePhotoHeight;
        // rotate
        RelativeLayout.LayoutParams faceParams = (RelativeLayout.LayoutParams) rotateButton
                .getLayoutParams();
        faceParams.width = Dimens.cameraRotateWidth;
        faceParams.height = Dimens.cameraRotateHeight;
        faceParams.rightMargin = Dimens.cameraRightMargin;
        // back to camera
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backToCameraButton
                .getLayoutParams();
        backParams.width = Dimens.cameraBackToCameraWidth;
        backParams.height = Dimens.cameraBackToCameraHeight;
        backParams.leftMargin = Dimens.cameraLeftMargin;
        // tip
        previewTip.setTextSize(Dimens.cameraPreviewTipTextSize);
        // ok
        RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams) okButton
                .getLayoutParams();
        okParams.width = Dimens.cameraOkWidth;
        okParams.height = Dimens.cameraOkHeight;
        okParams.rightMargin = Dimens.cameraRightMargin;
        // back
        RelativeLayout.LayoutParams backParams2 = (RelativeLayout.LayoutParams) backButton
                .getLayoutParams();
        backParams2.width = Dimens.cameraBackWidth;
        backParams2.height = Dimens.cameraBackHeight;
        backParams2.leftMargin = Dimens.cameraLeftMargin;
        // save
        RelativeLayout.LayoutParams saveParams = (RelativeLayout.LayoutParams) saveButton
                .getLayoutParams();
        saveParams.width = Dimens.cameraSaveWidth;
        saveParams.height = Dimens.cameraSaveHeight;
        // share
        RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) shareButton
                .getLayoutParams();
        shareParams.width = Dimens.cameraShareWidth;
        shareParams.height = Dimens.cameraShareHeight;
        shareParams.rightMargin = Dimens.cameraRightMargin;
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key acts only once. camera is only assigned in onClick,
        // so before any click the preview is not stopped here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 当按下back键时
            if (null != camera && cameraPreview.isPreviewing())
                cameraPreview.surfaceDestroyed(null);

            finish();
            overridePendingTransition(R.anim.effect_push_right_in,
                    R.anim.effect_push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only step 3 is rebuilt: the result image is decoded from resultPath. If decoding gives
        // null, for example because the file is gone, the screen stays at step 1 from onCreate.
        // This runs after onCreate, so the views already exist.
        int step = savedInstanceState.getInt("step");
        if (step == 3) {
            String resultPath = savedInstanceState.getString("resultPath");
            Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
            if (null != bitmap) {
                this.step = step;
                this.resultPath = resultPath;
                coverView.setImageBitmap(bitmap);
                setStep(3);
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // step and resultPath are always saved; resultPath may be null before any result exists.
        outState.putInt("step", step);
        outState.putString("resultPath", resultPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the activity comes back with a camera that is not previewing and no result shown,
        // the step 1 controls are restored.
        if (step != 3 && camera != null
                && !cameraPreview.isPreviewing()) {
            setStep(1);
        }
    }

}
