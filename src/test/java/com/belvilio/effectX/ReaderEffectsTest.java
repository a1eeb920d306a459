package com.belvilio.effectX;

import static com.belvilio.effectX.EffectPages.find;
import static com.belvilio.effectX.EffectPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvilio.effect.R;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.salmon.FloatLayerSliding.FloatLayerSliding;
import com.belvilio.effectX.salmon.FloatLayerSliding.MMCell;
import com.belvilio.effectX.salmon.FloatingChangeView.FloatingChangeView;
import com.belvilio.effectX.salmon.GridScrollView.GridScrollView;
import com.belvilio.effectX.salmon.PuzzleNewGameViewController.PuzzleNewGameViewController;
import com.belvilio.effectX.salmon.SalmonButtonAutoHighlighted.SalmonButtonAutoHighlighted;
import com.belvilio.effectX.salmon.SalmonButtonNotificaiton.SalmonButtonNotificaiton;
import com.belvilio.effectX.salmon.SalmonImageView.SalmonImageView;
import com.belvilio.effectX.salmon.SalmonPanoramaViewRoller.SalmonPanoramaViewRoller;
import com.belvilio.effectX.salmon.SamePictureViewController.SamePictureViewController;
import com.belvilio.effectX.salmon.UIImageViewWithTapper.UIImageViewWithTapper;
import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;
import com.belvilio.effectX.salmon.UITabSwitchView.UIContentSwitchView;
import com.belvilio.effectX.salmon.UITabSwitchView.UITabSwitchView;
import com.belvilio.effectX.salmon.UIViewWithImageFadeOver.UIViewWithImageFadeOver;
import com.belvilio.effectX.salmon.views.SalmonContentView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ui.MagViewActivity;
import standard.com.mediapad.utils.FileUtils;
import stubs.web.WebStandIns;

/**
 * Effects reached as a reader reaches them: the effect issue of the shelf's list (its pages from share_contents.php),
 * whose first three pages name image effects, scroll and zoom containers and games and whose sixth also holds the picture
 * views and the highlighted and notification buttons, downloaded and opened in
 * MagViewActivity, each page built by the engine, shown and touched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReaderEffectsTest {
    private ActivityController<MagViewActivity> controller;
    private Magazine issue;

    @Before
    public void setUp() throws Exception {
        // The state must read as mounted before the external directory's path is taken on the next
        // line.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.INTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        WebStandIns.start();
        AppConfig.init(RuntimeEnvironment.getApplication());
        // The download manager and AppGlobals.cache are static, so they are reset here to keep
        // state from an earlier test out of this one.
        AppConfig.getDownloadManager().release();
        AppGlobals.cache.clear();
        // The issue must exist before open runs, because open passes it to the reader as the
        // "entity" extra.
        issue = EffectPages.downloaded("share-fx");
    }

    @After
    public void tearDown() {
        // Stays null when a test fails before it calls open.
        if (controller != null) {
            // Reverses the create, start and resume done by setup().
            controller.pause().stop().destroy();
        }
    }

    /**
     * Set by open, so it only holds an activity after open has run. Tests use it to reach the
     * pager and adapter.
     */
    private MagViewActivity reader;

    /** The page shown when the reader opens the issue at page, as the shelf opens it. */
    private View open(int page, Class<? extends View> effect) {
        // The extras carry the issue, the page index and the issue's own reader_orientation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagViewActivity.class).putExtra("entity", issue)
                .putExtra("topage", page).putExtra("reader_orientation", issue.reader_orientation);
        AppConfig.onReaderStarted();
        controller = Robolectric.buildActivity(MagViewActivity.class, intent).setup();
        reader = controller.get();
        // pagerAdapter and its currentView are checked for null first, because they are only
        // filled once the reader has built a page. Only then does EffectPages.has search that view
        // for the effect type.
        waitFor(() -> reader.pagerAdapter != null && reader.pagerAdapter.currentView != null && EffectPages.has(reader.pagerAdapter.currentView, effect));
        // Opening must land on the requested page; for example, open(5, ...) leaves the pager on
        // item 5.
        assertEquals(page, reader.viewPager.getCurrentItem());
        // The reader plays the page shown 50 ms after opening it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 100 ms idle above gives the 50 ms play delay time to run, so the view returned is
        // already playing.
        return reader.pagerAdapter.currentView;
    }

    @Test
    public void theImageEffectsPageFadesSwitchesRollsAndTabs() {
        View page = open(0, UIViewWithImageFadeOver.class);
        UIViewWithImageFadeOver fade = find(page, UIViewWithImageFadeOver.class);
        // After 1.1 s of looper time, the fade's first image must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, ((View) fade.imageViews.get(0)).getVisibility());

        FloatingChangeView change = find(page, FloatingChangeView.class);
        // One press of next moves the counter from the first of three images to "2/3".
        change.model.nextButton.performClick();
        assertEquals("2/3", ImageEffectsTest.texts(change).get(0));

        SalmonPanoramaViewRoller roller = find(page, SalmonPanoramaViewRoller.class);
        // Drags 200 px leftward, from x 300 to x 100. The roller's private scrollX is read by
        // reflection and must then be positive.
        ImageEffectsTest.drag(roller.panoramaView, 300, 100);
        assertTrue((Integer) ImageEffectsTest.field(roller, SalmonPanoramaViewRoller.class, "scrollX") > 0);

        UITabSwitchView tabs = find(page, UITabSwitchView.class);
        ((View) tabs.tabButtons.get(1)).performClick();
        // Clicking the second tab button sets the first content switch view to index 1.
        assertEquals(1, ((UIContentSwitchView) tabs.tabContents.get(0)).currentIndex);
    }

    @Test
    public void theScrollPageScrollsItsContentOpensItsFloatingLayerAndFillsItsGrid() {
        View page = open(1, UIScrollView.class);
        UIScrollView scroll = find(page, UIScrollView.class);
        // Asks for far more than the content's width. getScrollX shows the value was clamped to a
        // positive end below 5000.
        scroll.scrollView.scrollTo(5000, 0);
        int end = scroll.scrollView.getScrollX();
        assertTrue(end > 0 && end < 5000);

        FloatLayerSliding sliding = find(page, FloatLayerSliding.class);
        ((MMCell) sliding.config.cells.get(1)).performClick();
        // The floating layer is the container's child 0. Clicking cell 1 shows it, with its pager
        // on item 1, and the close button sets it to GONE.
        ViewGroup layer = (ViewGroup) sliding.getChildAt(0);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(1, ((android.support.v4.view.ViewPager) layer.getChildAt(0)).getCurrentItem());
        sliding.config.closeButton.performClick();
        assertEquals(View.GONE, layer.getVisibility());

        assertEquals(9, find(page, GridScrollView.class).getChildCount());
    }

    @Test
    public void theGamesPageDealsThePuzzleAndEndsTheMemoryGameWhenThePairsAreMatched() {
        open(2, PuzzleNewGameViewController.class);
        // The puzzle is dealt once nine children carry a right-index tag; pieces counts them.
        waitFor(() -> pieces(find(reader.pagerAdapter.currentView, PuzzleNewGameViewController.class).puzzle) == 9);

        SamePictureViewController memory = find(reader.pagerAdapter.currentView, SamePictureViewController.class);
        // Clicks the memory game's child 0, then idles so its cards appear as child 1.
        memory.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cards = (ViewGroup) memory.getChildAt(1);
        // For each group, 1 and then 2, clicks every even-indexed card whose face carries that
        // group's index tag. After each group, 700 ms of looper time passes before the next group.
        for (int group = 1; group <= 2; group++) {
            for (int i = 0; i < cards.getChildCount(); i += 2) {
                View face = (View) cards.getChildAt(i).getTag(R.id.tag_same_picture_image);
                if (Integer.valueOf(group).equals(face.getTag(R.id.tag_same_picture_image_index))) {
                    cards.getChildAt(i).performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        // Once both groups are matched, a dialog must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theScrollEffectsPageShowsItsPicturesHighlightsItsButtonOpensTheLargePictureAndNotifies() {
        View page = open(5, UIImageViewWithTapper.class);
        assertTrue(find(page, SalmonImageView.class).getBackground() instanceof BitmapDrawable);
        // The highlighted button's background must be a color with alpha 76.
        assertEquals(76, ((ColorDrawable) find(page, SalmonButtonAutoHighlighted.class).getBackground()).getAlpha());

        // Tapping the image view must put a bitmap background on the mask content of the page's
        // SalmonContentView.
        ImageEffectsTest.tap(find(page, UIImageViewWithTapper.class));
        assertTrue(find(page, SalmonContentView.class).maskView.content.getBackground() instanceof BitmapDrawable);

        find(page, SalmonButtonNotificaiton.class).performClick();
        // The notification button must raise a toast with this exact text.
        assertEquals("滚动特效：通知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPagerToldToSkipInterceptingLeavesTheTouchToThePage() {
        open(0, UIViewWithImageFadeOver.class);
        long now = SystemClock.uptimeMillis();
        // Each skip flag on its own must make onInterceptTouchEvent refuse a down event at (500,
        // 300).
        reader.viewPager.setSkipNextIntercept(true);
        assertFalse(reader.viewPager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 300, 0)));
        reader.viewPager.setSkipIntercept(true);
        assertFalse(reader.viewPager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 300, 0)));
    }

    /**
     * Counts only children tagged with a right index, so other children of the puzzle are not
     * counted.
     */
    private static int pieces(ViewGroup puzzle) {
        int count = 0;
        for (int i = 0; i < puzzle.getChildCount(); i++) {
            if (puzzle.getChildAt(i).getTag(R.id.tag_puzzle_game_piece_index_right) != null) {
                count++;
            }
        }
        return count;
    }
}
