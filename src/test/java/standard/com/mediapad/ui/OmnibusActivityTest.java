/*
 * Drives the favourites end to end under Robolectric: it reuses MagViewActivityTest's setup,
 * download and reader to keep stories from the reader, and seeds OmnibusDao directly to test
 * OmnibusActivity's grid, list, delete, move, rename and read flows. Every database access in the
 * test runs inside a synchronized block on SyncLocks.DB_LOCK, with its own DAO opened and closed
 * there. Helpers read state back from the store (loose(), omnibuses()) and from views (cell(),
 * message()), so assertions check both what is stored and what is shown. Each test relies on the
 * reader fixture's setUp and tearDown, even those that never open the reader.
 */
package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvilio.effect.bean.Content;
import com.belvilio.mmutils.SyncLocks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standard.com.mediapad.R;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.OmnibusDao;
import standard.com.mediapad.model.Article;
import standard.com.mediapad.model.Omnibus;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;

/** The favourites: kept from the reader, managed in OmnibusActivity, read again in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OmnibusActivityTest {
    /**
     * The reader fixture supplies the issue (mag.issue), its download and a running
     * MagViewActivity through open(n). One test also reassigns its controller field to a reader
     * built from a collection's read intent.
     */
    MagViewActivityTest mag = new MagViewActivityTest();
    /**
     * Set by openFavourites or by the shelf test. cell() and the assertions read its fields, so it
     * must be set before either of them runs.
     */
    OmnibusActivity omnibus;

    @Before
    public void setUp() throws Exception {
        mag.setUp();
    }

    @After
    public void tearDown() {
        mag.tearDown();
        // Cleared after the fixture's teardown, so a handler that an activity installed during
        // this test cannot stay in place for the next one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Reader: the favourite button keeps the story of the page shown (its pages copied to omnibus/<magId>), a second tap lets it go. */
    @Test
    public void theReaderKeepsAStoryAndLetsItGo() throws Exception {
        // Downloads the issue so the story's pages exist on disk. The next test shows that a story
        // with no downloaded page is refused.
        mag.download();
        // The story kept is the one holding the page shown at this position; the asserts below pin
        // it to the pages mag-page1 and mag-page2.
        MagViewActivity reader = mag.open(1);
        reader.btnOmnibus.performClick();
        // waitFor polls until the button, the stored list and the dialog text all agree at once.
        // Checking only the button could pass before the store is written.
        MagViewActivityTest.waitFor(() -> reader.btnOmnibus.isSelected() && loose().size() == 1 && message().contains("   已收藏"));
        // loose() returns the articles that are in no collection; here that is only the story just
        // kept.
        Article story = (Article) loose().get(0);
        assertEquals("封面故事", story.getTitle());
        assertEquals("Belvilio 12月号", story.getIssue());
        assertEquals(List.of("mag-page1", "mag-page2"), story.getPages());
        // mag-page2 is the last page of the kept story, so its thumbnail existing shows the copy
        // went through every page.
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "magazines/omnibus/mag-201612/mag-page2/thumb.png");
        assertTrue(copy.isFile());

        reader.btnOmnibus.performClick();
        MagViewActivityTest.waitFor(() -> !reader.btnOmnibus.isSelected() && loose().isEmpty() && message().contains("已取消收藏"));
        // Letting the story go must remove the page folder as well as the database row, so the
        // thumbnail's parent folder must be gone.
        assertFalse(copy.getParentFile().exists());
    }

    /** Reader, error path: a story with no page downloaded is not kept, and the button goes back. */
    @Test
    public void aStoryWithNothingDownloadedIsNotKept() throws Exception {
        // Writes the issue's contents to the shelf's database without calling mag.download(). The
        // reader therefore knows the story but has no page file to copy.
        List<Content> pages = JsonManager.getContentInfo(HttpUtil.doPost(mag.issue.url, new HashMap<String, String>()), mag.issue.udid);
        synchronized (SyncLocks.DB_LOCK) {
            BookDao dao = new BookDao(false);
            for (Content page : pages) {
                dao.insertContent(page);
            }
            dao.close();
        }
        MagViewActivity reader = mag.open(0);
        reader.btnOmnibus.performClick();
        // Only the failure text is awaited; the asserts that follow check that the button was
        // reset and that nothing was stored.
        MagViewActivityTest.waitFor(() -> message().contains("收藏失败，请在本专题至少下载完一页的情况下进行收藏操作"));
        assertFalse(reader.btnOmnibus.isSelected());
        assertTrue(loose().isEmpty());
    }

    /** Shelf to favourites: the shelf's button opens OmnibusActivity, which shows the kept stories in the grid, then in the list. */
    @Test
    @Config(qualifiers = "xlarge-port")
    public void theShelfOpensTheFavouritesInGridAndList() throws Exception {
        // A shelf fixture runs alongside the reader fixture, so OmnibusActivity is reached the way
        // a user reaches it: through the shelf's button.
        BelvilioActTest shelfTest = new BelvilioActTest();
        shelfTest.setUp();
        BelvilioAct shelf = shelfTest.openShelf();
        // Stories are kept before the favourites screen is built, so OmnibusActivity finds them
        // when it starts.
        keepStories();
        try {
            shelf.findViewById(R.id.my_omnibus_iv).performClick();
            // Under Robolectric the click only records the intent. The activity is then built from
            // that same intent, so any extras the shelf sets reach it.
            Intent next = shadowOf(shelf).getNextStartedActivity();
            assertEquals(OmnibusActivity.class.getName(), next.getComponent().getClassName());
            omnibus = Robolectric.buildActivity(OmnibusActivity.class, next).setup().get();
        } finally {
            // The shelf fixture is torn down in finally, even if the click or the build fails, and
            // before the asserts, which only need the favourites screen.
            shelfTest.tearDown();
        }
        assertEquals(View.VISIBLE, omnibus.mGridView.getVisibility());
        // There are two cells because keepStories stores two stories: pages 0–1 as one story and
        // page 2 as the other.
        assertEquals(2, omnibus.mGridView.getAdapter().getCount());
        assertEquals(List.of("封面故事", "Belvilio 12月号"), MagViewActivityTest.texts(cell(0)));

        omnibus.findViewById(R.id.omnibus_main_style_list).performClick();
        assertEquals(View.GONE, omnibus.mGridView.getVisibility());
        assertEquals(View.VISIBLE, omnibus.mListView.getVisibility());
        assertEquals(2, omnibus.mListView.getAdapter().getCount());
        // In list style, row 1 is the second story, 旅行, followed by its issue name.
        assertEquals(List.of("旅行", "Belvilio 12月号"), MagViewActivityTest.texts(cell(1)));
    }

    /** Delete: the ticked stories (not next to each other) go after the confirmation; the others stay, in order. */
    @Test
    public void theTickedStoriesAreDeletedAfterTheConfirmation() throws Exception {
        // keepPagesAlone makes one story per page. Ticking cells 0 and 2 and deleting them leaves
        // only mag-page2, so there are three stories in all.
        keepPagesAlone();
        openFavourites();
        cell(0).findViewById(R.id.omnibus_item_article_grid_checkbox).performClick();
        cell(2).findViewById(R.id.omnibus_item_article_grid_checkbox).performClick();
        omnibus.findViewById(R.id.omnibus_main_multidelete).performClick();
        // Nothing is deleted until the confirmation's positive button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the positive button finishes before the adapter
        // and the store are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, omnibus.getOmnibusAdapter().getCount());
        assertEquals("mag-page2", ((Article) omnibus.getOmnibusAdapter().getItem(0)).getPath());
        // The store is checked as well as the adapter, so a delete that only changed the screen
        // would fail here.
        assertEquals(List.of("mag-page2"), paths(loose()));
    }

    /** Move: a ticked story goes into a new collection made in the dialog; the collection opens and holds it. */
    @Test
    public void aTickedStoryMovesIntoANewCollection() throws Exception {
        // keepStories leaves two loose stories, 封面故事 then 旅行, so cell 1 below is 旅行.
        keepStories();
        openFavourites();
        cell(1).findViewById(R.id.omnibus_item_article_grid_checkbox).performClick();
        omnibus.findViewById(R.id.omnibus_main_multiselect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // find returns the first EditText in the dialog's view tree, which is taken here as the
        // new collection's name field.
        StartTest.find(dialog.getWindow().getDecorView(), EditText.class).setText("周末读物");
        BelvilioActTest.tapRow(dialog, "新建并移动");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("封面故事"), titles(loose()));
        // The only collection, so index 0 is the one just made.
        Omnibus weekend = (Omnibus) omnibuses().get(0);
        assertEquals("周末读物", weekend.getTitle());
        assertEquals(List.of("旅行"), titles(weekend.getArticles()));
        // After the move the grid lists the collection first. subList keeps only its name and its
        // count of one article, ignoring any further texts in the cell.
        assertEquals(List.of("周末读物", "1篇"), MagViewActivityTest.texts(cell(0)).subList(0, 2));

        // Tapping a collection's thumbnail enters it: the specific container shows, the title
        // label takes the collection's name, and the adapter switches to the collection's
        // articles.
        cell(0).findViewById(R.id.omnibus_item_omnibus_grid_thumb).performClick();
        assertEquals(View.VISIBLE, omnibus.mContainerSpecific.getVisibility());
        assertEquals("周末读物", omnibus.mSubOmnibus.getText().toString());
        assertEquals(1, omnibus.getOmnibusAdapter().getCount());
        assertEquals("旅行", ((Article) omnibus.getOmnibusAdapter().getItem(0)).getTitle());
    }

    /** Rename and cover: a collection made with the new-collection button gets a new name and a picture picked in the gallery. */
    @Test
    public void aCollectionIsRenamedAndGetsACoverFromTheGallery() throws Exception {
        keepStories();
        openFavourites();
        // The basic button makes an empty collection from the name typed below. With the two loose
        // stories, the adapter then counts 3.
        omnibus.findViewById(R.id.omnibus_main_omnibus_basic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StartTest.find(dialog.getWindow().getDecorView(), EditText.class).setText("周末读物");
        BelvilioActTest.tapRow(dialog, "确定");
        assertEquals(3, omnibus.getOmnibusAdapter().getCount());

        // Cell 0 is the new collection; its edit button opens a dialog prefilled with the current
        // name.
        cell(0).findViewById(R.id.omnibus_item_omnibus_grid_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText title = StartTest.find(edit.getWindow().getDecorView(), EditText.class);
        assertEquals("周末读物", title.getText().toString());
        title.setText("旅途");
        // rows() gathers the dialog's views. Each clickable ImageView is tapped, and that must
        // start the gallery pick.
        for (View view : BelvilioActTest.rows(edit.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof ImageView && view.isClickable()) {
                view.performClick();
            }
        }
        // The pick is started for a result; receiveResult below returns the picked file through
        // that same intent.
        Intent pick = shadowOf(omnibus).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A drawable from the project stands in as the picked photo. It is copied into the cache
        // folder so it can be passed as a file Uri.
        copy(new File("src/main/res/drawable/omnibus_tick.png"), photo);
        shadowOf(omnibus).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Receiving the picture must leave the edit dialog open; the name and cover are saved only
        // by its 确定 row.
        assertTrue(edit.isShowing());
        BelvilioActTest.tapRow(edit, "确定");

        Omnibus renamed = (Omnibus) omnibuses().get(0);
        assertEquals("旅途", renamed.getTitle());
        // The cover is compared by file length, because the stored cover path may differ from the
        // picked file's path while holding the same bytes.
        assertEquals(photo.length(), new File(renamed.getCoverPath()).length());
        assertEquals("旅途", MagViewActivityTest.texts(cell(0)).get(0));
    }

    /** Read: a collection's read button opens the reader on its stories' pages, from the first. */
    @Test
    public void aCollectionIsReadInTheReader() throws Exception {
        // Downloads the issue so the reader that is opened at the end has its pages.
        mag.download();
        keepStories();
        openFavourites();
        // Both stories are ticked, in reverse order; the asserts below still expect the reader to
        // start from the first story's first page.
        cell(1).findViewById(R.id.omnibus_item_article_grid_checkbox).performClick();
        cell(0).findViewById(R.id.omnibus_item_article_grid_checkbox).performClick();
        omnibus.findViewById(R.id.omnibus_main_multiselect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StartTest.find(dialog.getWindow().getDecorView(), EditText.class).setText("全部");
        BelvilioActTest.tapRow(dialog, "新建并移动");

        cell(0).findViewById(R.id.omnibus_item_omnibus_grid_read).performClick();
        Intent read = shadowOf(omnibus).getNextStartedActivity();
        assertEquals(MagViewActivity.class.getName(), read.getComponent().getClassName());
        // The read intent must carry key_from_omnibus set to true.
        assertTrue(read.getBooleanExtra("key_from_omnibus", false));
        mag.controller = Robolectric.buildActivity(MagViewActivity.class, read).setup();
        MagViewActivity reader = mag.controller.get();
        // The pages load asynchronously. Three pages are both stories together: two pages plus
        // one.
        MagViewActivityTest.waitFor(() -> reader.pagerAdapter != null && reader.pagerAdapter.getCount() == 3);
        assertEquals(0, reader.viewPager.getCurrentItem());
        // The third entry is the second story's only page.
        assertEquals("mag-page3", ((Content) reader.list.get(2)).getUdid());
    }

    /** Read, rule: an empty collection opens nothing and says so. */
    @Test
    public void anEmptyCollectionIsNotOpened() throws Exception {
        // The collection is added straight through the DAO with no article, so its read button has
        // nothing to open.
        synchronized (SyncLocks.DB_LOCK) {
            OmnibusDao dao = new OmnibusDao(false);
            dao.addOmnibus("空", null);
            dao.close();
        }
        openFavourites();
        cell(0).findViewById(R.id.omnibus_item_omnibus_grid_read).performClick();
        // No screen may start; a toast must appear instead.
        assertNull(shadowOf(omnibus).getNextStartedActivity());
        assertEquals("该精选集中没有内容", ShadowToast.getTextOfLatestToast());
    }

    /** List: a collection row reused for another collection opens the one it now shows. */
    @Test
    public void aReusedListRowOpensTheCollectionItShows() throws Exception {
        // Two collections, so the list shows 甲 at position 0 and 乙 at position 1, as the assertion
        // below relies on.
        synchronized (SyncLocks.DB_LOCK) {
            OmnibusDao dao = new OmnibusDao(false);
            dao.addOmnibus("甲", null);
            dao.addOmnibus("乙", null);
            dao.close();
        }
        openFavourites();
        omnibus.findViewById(R.id.omnibus_main_style_list).performClick();
        View row = cell(0);
        // Binds the row made for position 0 again for position 1, as a ListView does when it
        // recycles a row. Clicking its title must then open 乙, not 甲.
        omnibus.getOmnibusAdapter().getView(1, row, omnibus.mListView);
        row.findViewById(R.id.omnibus_item_omnibus_list_title).performClick();
        assertEquals("乙", omnibus.mSubOmnibus.getText().toString());
    }

    /** The stand-in issue's two stories kept as the reader keeps them (the pages as stored by the shelf's download). */
    void keepStories() throws Exception {
        // The pages come from the shelf's store if the download has filled it; otherwise they come
        // from the parsed contents (see pages()).
        List<Content> pages = pages();
        synchronized (SyncLocks.DB_LOCK) {
            OmnibusDao dao = new OmnibusDao(false);
            // Two insertAll calls make two stories: pages 0–1 become one and page 2 the other. The
            // insertion order gives the grid order 封面故事 then 旅行 that the tests assert.
            dao.insertAll(new ArrayList<Content>(pages.subList(0, 2)));
            dao.insertAll(new ArrayList<Content>(pages.subList(2, 3)));
            dao.close();
        }
    }

    /** Each page of the issue kept as a story of its own. */
    void keepPagesAlone() throws Exception {
        synchronized (SyncLocks.DB_LOCK) {
            OmnibusDao dao = new OmnibusDao(false);
            for (Content page : pages()) {
                // One insert per page, so each page becomes a story of its own.
                dao.insert(page);
            }
            dao.close();
        }
    }

    /** The issue's pages from the shelf's store (filled by the download when it ran), or from the stand-in. */
    List<Content> pages() throws Exception {
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(false);
            // Adds the issue to ContentStore when findById finds nothing, so getContents below has
            // an issue to read from.
            if (store.findById(mag.issue.udid).isEmpty()) {
                store.insertMagazine(mag.issue);
            }
            store.close();
            BookDao dao = new BookDao(true);
            List<Content> pages = dao.getContents(mag.issue);
            dao.close();
            // Pages stored by a download are returned as stored, already tied to the issue.
            if (!pages.isEmpty()) {
                return pages;
            }
        }
        // Otherwise the contents come from an empty POST to the issue URL, outside the lock.
        // setMagazine attaches the issue to each page, since these pages did not come from the
        // store.
        List<Content> pages = JsonManager.getContentInfo(HttpUtil.doPost(mag.issue.url, new HashMap<String, String>()), mag.issue.udid);
        for (Content page : pages) {
            page.setMagazine(mag.issue);
        }
        return pages;
    }

    void openFavourites() {
        // Builds the favourites screen through its whole start, with no intent, so it lists what
        // the store holds at that moment.
        omnibus = Robolectric.buildActivity(OmnibusActivity.class).setup().get();
    }

    /** The cell of the adapter shown at that position, as the grid or list binds it. */
    View cell(int position) {
        // mStyle 1 selects the grid; any other value selects the list, which is the view the list
        // button makes visible.
        View parent = omnibus.mStyle == 1 ? omnibus.mGridView : omnibus.mListView;
        // With a null convert view, each call builds a fresh cell bound to that position. A click
        // on it acts through the adapter's binding, not through the view on screen.
        return omnibus.getOmnibusAdapter().getView(position, null, (android.view.ViewGroup) parent);
    }

    static ArrayList loose() {
        synchronized (SyncLocks.DB_LOCK) {
            OmnibusDao dao = new OmnibusDao(true);
            // getArticles(null) gives the stories that are in no collection, as the move test
            // shows: the moved story leaves this list.
            ArrayList list = dao.getArticles(null);
            dao.close();
            return list;
        }
    }

    static ArrayList omnibuses() {
        synchronized (SyncLocks.DB_LOCK) {
            OmnibusDao dao = new OmnibusDao(true);
            // The tests that read this list expect the single collection at index 0.
            ArrayList list = dao.getOmnibuses();
            dao.close();
            return list;
        }
    }

    static List<String> paths(List articles) {
        List<String> paths = new ArrayList<String>();
        for (Object article : articles) {
            // The lists are raw, so each entry is cast to Article; any other entry would throw
            // ClassCastException.
            paths.add(((Article) article).getPath());
        }
        return paths;
    }

    static List<String> titles(List articles) {
        List<String> titles = new ArrayList<String>();
        for (Object article : articles) {
            titles.add(((Article) article).getTitle());
        }
        return titles;
    }

    /** The texts of the reader's waiting dialog. */
    static List<String> message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog has been shown yet, so waitFor conditions can call
        // it safely before the reader opens one.
        return dialog == null ? List.of() : MagViewActivityTest.texts(dialog.getWindow().getDecorView());
    }

    static void copy(File from, File to) throws Exception {
        // REPLACE_EXISTING lets the copy overwrite a photo left in the cache by an earlier run.
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
