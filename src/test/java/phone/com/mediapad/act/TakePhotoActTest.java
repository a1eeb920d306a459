/*
 * Drives the cover-photo flow under Robolectric. pickCover walks from the main menu to the covers
 * grid and answers the camera-or-gallery dialog. Each test then follows the intent that flow
 * started. On the camera path, the PictureCamera shadow hands real PNG bytes to the JPEG callback,
 * so the screen can write, overlay, save and share an image. On the gallery path, a file is fed
 * through a content provider and the combination intent's extras are checked. setUp must run
 * first, and next() consumes started intents in order, so each step depends on the one before it.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.share.ShareActivity;
import phone.com.mediapad.view.AutoFocusPreview;
import standard.com.mediapad.ui.CoverTakephotoActivityTest;
import stubs.web.WebStandIns;

/** A photo under a cover: the menu's cover photo, a cover picked, the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakePhotoActTest.PictureCamera.class)
public class TakePhotoActTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's camera, whose shot is a real picture (the plain shadow gives no bytes). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Holds the bytes returned for every shot. The field is static because Robolectric creates
         * shadow instances itself, so setUp fills it before each test.
         */
        static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, directly and with a null camera argument, so the
            // picture is delivered within the takePicture call; shutter and raw are never invoked.
            jpeg.onPictureTaken(picture, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        WebStandIns.start();
        AppConfig.init(app);
        // Set before any activity is built, so every screen below reads the same value.
        AppConfig.menuVersion = 1;
        // External storage is reported as mounted so that the writing and saving steps below find
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The path is relative to the directory the tests run from. The same PNG serves as the
        // camera shot and as the gallery file.
        PictureCamera.picture = Files.readAllBytes(new File("stubs/data/tablet/covers/mag-201611.png").toPath());
    }

    /** The menu's entry opens the covers; a cover picked asks camera or gallery. */
    TakePhotoAct pickCover(int way) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.menu_list);
        // The entry clicked is counted from the end, so the menu must be filled first: with 8
        // entries, position 5 is opened.
        ReadingPlanTest.waitFor("the menu", () -> menu.getCount() > 3);
        menu.performItemClick(null, menu.getCount() - 3, 0);
        // Robolectric only records started activities, so the recorded intent is fed back to build
        // TakePhotoAct.
        TakePhotoAct photo = Robolectric.buildActivity(TakePhotoAct.class, next(TakePhotoAct.class)).setup().get();
        GridView covers = (GridView) photo.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Exactly two covers are expected; the gallery test's extras show that position 0 is the
        // red cover.
        ReadingPlanTest.waitFor("the covers", () -> covers.getCount() == 2);
        covers.performItemClick(null, 0, 0);
        // way is the dialog item index: 0 leads to CameraActivity and 1 to a gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
        return photo;
    }

    @Test
    public void aPhotoTakenUnderTheCoverIsSavedAndShared() throws Exception {
        pickCover(0);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(CameraActivity.class)).setup().get();
        // Waits for the cover overlay to arrive before the shot is taken.
        ReadingPlanTest.waitFor("the cover", () -> camera.overlayView.overlayBitmap != null);
        // Camera info for id 0 is registered before the preview surface is created below.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AutoFocusPreview preview = camera.findViewById(R.id.camera_preview);
        // Robolectric never creates the surface, so the callback is invoked by hand.
        preview.surfaceCreated(preview.getHolder());
        camera.findViewById(R.id.takephoto).performClick();
        // ok only shows after this autofocus callback reports success; the shot's bytes then come
        // from PictureCamera.
        shadowOf(preview.getCamera()).invokeAutoFocusCallback(true, preview.getCamera());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ok).getVisibility());
        assertTrue(new File(camera.imagePath).length() > 0);

        camera.findViewById(R.id.ok).performClick();
        ReadingPlanTest.waitFor("the cover over the photo", () -> camera.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        assertEquals(300, ((BitmapDrawable) camera.coverView.getDrawable()).getBitmap().getWidth());
        camera.findViewById(R.id.save).performClick();
        // The saved copy keeps resultPath's file name but lives in AppConfig.imageSaveDir.
        File saved = new File(AppConfig.imageSaveDir, new File(camera.resultPath).getName());
        assertTrue(saved.isFile());
        assertEquals("图片已下载,路径" + saved.getPath(), ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.share).performClick();
        // Item 0 of the share dialog starts ShareActivity, which receives the composed image's
        // path as imageurl.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = next(ShareActivity.class);
        assertEquals(camera.resultPath, share.getStringExtra("imageurl"));
    }

    @Test
    public void aGalleryPhotoGoesUnderTheCover() throws Exception {
        TakePhotoAct photo = pickCover(1);
        // A gallery pick is started for a result, so it is recorded on the activity rather than on
        // the application.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app.getFilesDir(), "photo.png");
        Files.write(picture.toPath(), PictureCamera.picture);
        CoverTakephotoActivityTest.Gallery.path = picture.getPath();
        // The Gallery provider serves the file at Gallery.path under the authority stubs.gallery,
        // so the content URI below resolves to that file.
        Robolectric.setupContentProvider(CoverTakephotoActivityTest.Gallery.class, "stubs.gallery");
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://stubs.gallery/images/1")));
        Intent combine = next(CoverCombinationActivity.class);
        // front_url and title come from the cover at position 0, and back_url is the path the URI
        // resolved to.
        assertEquals("http://api.newsapp.example/cover/cover-frame-red.png", combine.getStringExtra("front_url"));
        assertEquals(picture.getPath(), combine.getStringExtra("back_url"));
        assertEquals("红色封面", combine.getStringExtra("title"));
    }

    /**
     * Takes the oldest activity start recorded on the application and fails unless it targets the
     * given class. Each call consumes one intent, so calls must follow the start order.
     */
    private Intent next(Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started, expected " + activity.getSimpleName(), intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
