package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.belvilio.effect.AppPaths;
import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.cache.CacheStore;
import stubs.web.WebStandIns;

/** The cover photo, from the shelf's take-photo button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTakephotoActivityTest {
    /**
     * JUnit makes a new instance for each test, so this stays null in tests that never open the
     * shelf, and tearDown then skips the thread shutdown.
     */
    BelvilioAct shelf;

    /** The gallery app: answers a picked photo's file path (MediaStore's DATA column, which may be null) and its bytes. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query returns this as its only DATA value; null plays a photo the gallery has no
         * file path for. The field is static because Robolectric creates the provider from its
         * class, so tests can only reach it this way.
         */
        public static String path;
        /**
         * Bytes served by openFile; set only by the test whose photo has no path.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the uri and the mode, so every address under this authority opens the same
            // file, read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and arguments are ignored: every query answers one row with
            // one DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every address is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery is read-only here: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        StartTest.mountStorage();
        WebStandIns.start();
        Robolectric.buildActivity(LogoActivity.class).setup();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (shelf != null) {
            // quit stops the looper once the message in hand ends; join then waits up to ten
            // seconds for the thread to finish.
            shelf.handlerThread.quit();
            shelf.handlerThread.join(10000); // the message in hand ends before Android's state is reset
        }
        Thread.setDefaultUncaughtExceptionHandler(null); // LogoActivity's crash handler would end the test JVM
    }

    /** Shelf button, cover list from the stand-in, a cover picked, a gallery photo under it, dragged, saved as a PNG and to the album. */
    @Test
    public void aCoverIsLaidOverAGalleryPhotoDraggedAndSaved() throws Exception {
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        shelf.findViewById(R.id.takephoto_iv).performClick();
        // The click only records the started intent, so the cover screen is built by hand from
        // that intent.
        Intent next = shadowOf(shelf).getNextStartedActivity();
        CoverTakephotoActivity covers = Robolectric.buildActivity(CoverTakephotoActivity.class, next).setup().get();
        BelvilioActTest.waitFor(() -> covers.coverGridView.getAdapter() != null && covers.coverGridView.getAdapter().getCount() == 2);
        assertEquals(View.GONE, covers.progress.getVisibility());

        // Position 0 is the 12月号 cover, whose front URL and title are checked on the combine
        // intent.
        covers.coverGridView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(covers).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(CoverTakephotoActivity.RESULT_ID_FOR_IMAGE_STORE, pick.requestCode);
        // The photo is a real file under external storage, so the path the gallery reports exists.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/tablet/covers/mag-201612.png").toPath(), photo.toPath());
        Gallery.path = photo.getPath();
        // The authority matches the content URI in the result below, so the activity's query and
        // open reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "stubs.gallery");
        // Plays the gallery returning RESULT_OK with the picked address, to the request the cover
        // screen started.
        shadowOf(covers).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://stubs.gallery/images/1")));
        Intent combine = shadowOf(covers).getNextStartedActivity();
        assertEquals("http://api.publisher.example/tablet/cover/cover-201612.png", combine.getStringExtra("front_url"));
        assertEquals("Belvilio 12月号", combine.getStringExtra("title"));
        // When the gallery gives a file path, the photo is passed on by that path.
        assertEquals(photo.getPath(), combine.getStringExtra("back_url"));

        CoverCombinationActivity combination = Robolectric.buildActivity(CoverCombinationActivity.class, combine).setup().get();
        BelvilioActTest.waitFor(() -> combination.progressBar.getVisibility() == View.GONE && combination.backView.getDrawable() != null);
        // The front cover image is decoded at a width of 300 pixels.
        assertEquals(300, ((BitmapDrawable) combination.frontView.getDrawable()).getBitmap().getWidth());

        long down = SystemClock.uptimeMillis();
        combination.frontView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Thread.sleep(350);
        // The finger moves from (100,100) to (60,80), a change of (-40,-20), and the back photo's
        // scroll changes by the opposite amount, (40,20), so the photo follows the finger.
        combination.frontView.dispatchTouchEvent(MotionEvent.obtain(down, down + 350, MotionEvent.ACTION_MOVE, 60, 80, 0));
        assertEquals(40, combination.backView.getScrollX());
        assertEquals(20, combination.backView.getScrollY());

        combination.btnShare.performClick();
        assertTrue(combination.myDialog.isShowing());
        ListView list = (ListView) combination.myDialog.findViewById(R.id.dialog_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 of the two-row share list saves the image; a toast starting with the had_save text
        // reports it.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        BelvilioActTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(combination.getString(R.string.had_save)));
        // Exactly one file is expected in the image folder, the image just saved.
        assertEquals(1, new File(AppPaths.imageDir).list().length);
    }

    /** With the list server failing, the covers kept from an earlier visit are shown. */
    @Test
    public void theKeptCoversShowWhenTheServerFails() throws Exception {
        // A 500 status with length -1 sends no body, so fetching the cover list fails.
        WebStandIns.register("api.publisher.example", "/tablet/api_cover_list.php", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // The cache is written under the same lock as the app's database work, so it does not run
        // alongside the app's own access.
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore store = new CacheStore(false);
            // One cover is kept under the cover list URL, the key the screen reads its cached list
            // from.
            store.write(AppConfig.coverListUrl, "{\"contentModals\":[{\"udid\":\"c1\",\"timestamp\":\"1\",\"title\":\"Kept\","
                    + "\"img\":\"http://api.publisher.example/tablet/cover/cover-201611-small.png\",\"cover_img\":\"x\",\"cover_img_without_title\":\"x\"}]}");
            store.close();
        }
        CoverTakephotoActivity covers = Robolectric.buildActivity(CoverTakephotoActivity.class).setup().get();
        BelvilioActTest.waitFor(() -> covers.coverGridView.getAdapter() != null && covers.progress.getVisibility() == View.GONE);
        // Only the single kept cover is listed.
        assertEquals(1, covers.coverGridView.getAdapter().getCount());
        assertEquals("Kept", ((standard.com.mediapad.model.CoverInfo) covers.coverGridView.getAdapter().getItem(0)).getTitle());
    }

    /** A photo the gallery gives no file path for is passed on by its address and shown from there. */
    @Test
    public void aPhotoWithoutAPathIsShownFromItsAddress() throws Exception {
        CoverTakephotoActivity covers = Robolectric.buildActivity(CoverTakephotoActivity.class).setup().get();
        BelvilioActTest.waitFor(() -> covers.coverGridView.getAdapter() != null && covers.coverGridView.getAdapter().getCount() == 2);
        // Position 1 is the 11月号 cover.
        covers.coverGridView.performItemClick(null, 1, 1);
        // A null path makes the activity pass the photo on by its address; file gives the bytes
        // openFile serves.
        Gallery.path = null;
        Gallery.file = new File("stubs/data/tablet/covers/mag-201612.png").getAbsoluteFile();
        Robolectric.setupContentProvider(Gallery.class, "stubs.gallery");
        Uri picked = Uri.parse("content://stubs.gallery/images/2");
        shadowOf(covers).receiveResult(shadowOf(covers).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent combine = shadowOf(covers).getNextStartedActivity();
        assertEquals(picked, combine.getData());
        assertEquals("Belvilio 11月号", combine.getStringExtra("title"));
        CoverCombinationActivity combination = Robolectric.buildActivity(CoverCombinationActivity.class, combine).setup().get();
        // The back photo is decoded from the provider's bytes through its address.
        assertTrue(combination.backView.getDrawable() instanceof BitmapDrawable);
    }
}
