/*
 * Covers the phone cover screen, where a remote cover frame is laid over a local photo that can be
 * dragged, then combined, saved and shared. setUp points the download directory into the app's
 * files and copies a stub picture to serve as the photo. open() starts the activity with the cover
 * URL, the photo path and a title, then waits for loading to end. The first test follows the full
 * flow: drag, OK, save, share. The second checks that save and share do nothing before combining.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.share.ShareActivity;
import stubs.web.WebStandIns;

/** The phone cover combination: a cover from the stand-in over a photo, dragged, combined, saved and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverCombinationActivityTest {
    Application app;
    File photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        // Saved pictures are expected under this directory, which the save step checks later.
        AppConfig.downloadDir = app.getFilesDir() + "/offline";
        WebStandIns.start();
        photo = new File(app.getFilesDir(), "photo.png");
        Files.copy(new File("stubs/data/tablet/covers/mag-201611.png").toPath(), photo.toPath());
    }

    CoverCombinationActivity open() throws Exception {
        Intent intent = new Intent(app, CoverCombinationActivity.class)
                .putExtra("front_url", "http://api.newsapp.example/cover/cover-frame-red.png")
                .putExtra("back_url", photo.getPath())
                .putExtra("title", "Belvilio");
        CoverCombinationActivity cover = Robolectric.buildActivity(CoverCombinationActivity.class, intent).setup().get();
        // Loading is over when the progress bar is gone and the photo under the cover has a
        // drawable.
        waitFor(() -> cover.progressBar.getVisibility() == View.GONE && cover.backImage.getDrawable() != null);
        return cover;
    }

    @Test
    public void theCoverIsDraggedCombinedSavedAndShared() throws Exception {
        CoverCombinationActivity cover = open();
        drag(cover, 40, 20);
        // The finger moved 40 px left and 20 px up, from (100, 100) to (60, 80), and the photo's
        // scroll rose by the same 40 and 20.
        assertEquals(40, cover.backImage.getScrollX());
        assertEquals(20, cover.backImage.getScrollY());

        cover.okButton.performClick();
        waitFor(() -> cover.saveButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cover.okButton.getVisibility());
        // After OK, the combined picture is written to imagePath and the file is not empty.
        assertTrue(new File(cover.imagePath).length() > 0);
        drag(cover, 10, 10);
        // Once the picture is combined, a further drag no longer moves the photo.
        assertEquals(40, cover.backImage.getScrollX());

        cover.saveButton.performClick();
        File saved = new File(AppConfig.downloadDir, new File(cover.imagePath).getName());
        assertTrue(saved.isFile());
        // The toast is the fixed message followed by the saved file's full path.
        assertEquals("图片已下载" + saved.getPath(), ShadowToast.getTextOfLatestToast());

        cover.shareButton.performClick();
        // The share dialog's first item opens ShareActivity with the combined picture's path and
        // fromtype 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(cover).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(cover.imagePath, share.getStringExtra("imageurl"));
        assertEquals(1, share.getIntExtra("fromtype", -1));
    }

    /** Before the picture is combined there is nothing to save or share. */
    @Test
    public void saveAndShareWaitForTheCombinedPicture() throws Exception {
        CoverCombinationActivity cover = open();
        cover.saveButton.performClick();
        cover.shareButton.performClick();
        // Neither a toast nor a dialog appears while nothing has been combined.
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A drag held past 300 ms moves the photo under the cover by (dx, dy). */
    static void drag(CoverCombinationActivity cover, int dx, int dy) throws InterruptedException {
        // Both the real wait and the event times pass the 300 ms hold: the move is stamped 350 ms
        // after the down and the up 400 ms after it. The pointer moves by (-dx, -dy).
        long down = SystemClock.uptimeMillis();
        cover.frontImage.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Thread.sleep(350);
        cover.frontImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 350, MotionEvent.ACTION_MOVE, 100 - dx, 100 - dy, 0));
        cover.frontImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 100 - dx, 100 - dy, 0));
    }

    /**
     * Polls up to 200 times, 50 ms apart, idling the main looper each time. If the condition still
     * fails after that, the final assertion fails.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
