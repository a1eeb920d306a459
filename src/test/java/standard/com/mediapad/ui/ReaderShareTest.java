/*
 * Tests the reader's share dialog on a downloaded issue opened at page 1, with setUp handing both
 * the download and the reader to MagViewActivityTest. pick() opens the dialog and taps a row as a
 * user would. Row 0 must start ShareActivity_300 with a PNG of the page, row 1 must save it to the
 * media store, and a blocked picture folder must end in a failure toast.
 */
package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.belvilio.effect.AppPaths;
import com.belvilio.effect.weibo_300.ShareActivity_300;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standard.com.mediapad.R;
import standard.com.mediapad.dialog.ShareDialog;

/** The reader's share button (ShareKit): a PNG of the page shown goes to the mail share screen or to the album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReaderShareTest {
    /**
     * Reused for its setUp, download, open and tearDown; this class adds no setup of its own.
     */
    private final MagViewActivityTest reader = new MagViewActivityTest();
    private MagViewActivity activity;

    @Before
    public void setUp() throws Exception {
        reader.setUp();
        reader.download();
        activity = reader.open(1);
    }

    @After
    public void tearDown() {
        reader.tearDown();
    }

    /** Opens the share dialog with the reader's share button and taps its row at position. */
    private void pick(int position) {
        activity.findViewById(R.id.btn_share).performClick();
        ShareDialog dialog = activity.shareKit.getMyDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        // performItemClick needs a row view, the position and the id. They are taken from the
        // adapter, so the dialog's listener gets the same arguments a real tap gives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Choosing a row must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePageShownIsMailedAsAPictureFromTheShareScreen() throws Exception {
        pick(0);
        // The share completes asynchronously. peek waits without consuming the intent, so the get
        // below still returns it.
        MagViewActivityTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity_300.class.getName(), started.getComponent().getClassName());
        assertEquals(8, started.getIntExtra("type", -1));
        assertEquals("卷首语", started.getStringExtra("content"));
        File png = new File(started.getStringExtra("imageurl"));
        assertTrue(png.getName().endsWith(".png"));
        // The PNG is as wide as the view pager, showing it captures the page on screen.
        assertEquals(activity.viewPager.getWidth(), BitmapFactory.decodeFile(png.getPath()).getWidth());
    }

    @Test
    public void thePageShownIsSavedToTheAlbum() throws Exception {
        pick(1);
        MagViewActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is passed as the assertion message, so a failure shows what was actually
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已保存到 content://media/"));
    }

    /** A page that cannot be written (a file stands where the pictures folder goes) is not shared; the share fails. */
    @Test
    public void aPageThatCannotBeWrittenIsNotShared() throws Exception {
        File folder = new File(AppPaths.imageDir);
        // listFiles returns null when the folder is missing. Emptying the folder first matters
        // because File.delete does not remove a non-empty directory.
        for (File f : folder.listFiles() == null ? new File[0] : folder.listFiles()) {
            f.delete();
        }
        folder.delete();
        // A plain file at the folder's path makes writing into it fail. createNewFile returns
        // false if anything is still there, and the assert catches that.
        assertTrue(folder.createNewFile());
        try {
            pick(0);
            MagViewActivityTest.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // The blocking file is removed in finally so later tests can create the folder again.
            folder.delete();
        }
    }
}
