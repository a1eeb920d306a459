/*
 * Tests the scroll and zoom containers on the share-fx-scroll page, using the host activity and
 * callback that EffectPageHost supplies. Each test builds the page through ImageEffectsTest.open
 * and reads its containers by child index: 0 is the scroll view, 1 the zoomable view, 2 the
 * floating layer and 3 the grid. The helpers pinch, event and drag build MotionEvent sequences,
 * send them with dispatchTouchEvent, then idle the main looper so posted work finishes before the
 * assertions. The last test builds its own page from inline JSON through ImageEffectsTest.show.
 */
package com.belvilio.effectX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvilio.effectX.salmon.FloatLayerSliding.FloatLayerSliding;
import com.belvilio.effectX.salmon.FloatLayerSliding.MMCell;
import com.belvilio.effectX.salmon.GridScrollView.GridCell;
import com.belvilio.effectX.salmon.GridScrollView.GridScrollView;
import com.belvilio.effectX.salmon.SalmonZoomableView.SalmonZoomableView;
import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;
import com.belvilio.effectX.salmon.views.SalmonContentView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scroll and zoom containers of the tablet stand-in's page share-fx-scroll, shown and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ScrollZoomTest extends EffectPageHost {
    @Test
    public void aPageOfScrollAndZoomContainersShowsAndAnswersTouches() throws Exception {
        // The page must have exactly four children, because the casts below rely on that order.
        SalmonContentView page = ImageEffectsTest.open(host, callback, "share-fx-scroll");
        assertEquals(4, page.getChildCount());

        UIScrollView scroll = (UIScrollView) page.getChildAt(0);
        ViewGroup content = (ViewGroup) scroll.scrollView.getChildAt(0);
        assertEquals(2, content.getChildCount());
        // Asking for 2000 is clamped, leaving the scroll offset at 600.
        scroll.scrollView.scrollTo(2000, 0);
        assertEquals(600, scroll.scrollView.getScrollX());

        SalmonZoomableView zoom = (SalmonZoomableView) page.getChildAt(1);
        View zoomView = zoom.getChildAt(0);
        // Triples the finger spacing, from 100 to 300, which must grow the zoomed view past 200 px
        // wide.
        pinch(zoomView, 100, 300);
        assertTrue(zoomView.getWidth() > 200);

        FloatLayerSliding sliding = (FloatLayerSliding) page.getChildAt(2);
        MMCell second = (MMCell) sliding.config.cells.get(1);
        second.performClick();
        ViewGroup layer = (ViewGroup) sliding.getChildAt(0);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(1, ((android.support.v4.view.ViewPager) layer.getChildAt(0)).getCurrentItem());
        sliding.config.closeButton.performClick();
        assertEquals(View.GONE, layer.getVisibility());

        GridScrollView grid = (GridScrollView) page.getChildAt(3);
        assertEquals(9, grid.getChildCount());
    }

    @Test
    public void aGridRowDraggedByOneCellRecyclesTheCellLeavingAndTakesTheWaitingItem() throws Exception {
        GridScrollView grid = (GridScrollView) ImageEffectsTest.open(host, callback, "share-fx-scroll").getChildAt(3);
        // Drags 100 px leftward, from x 150 to x 50. The looper then idles 500 ms so the grid can
        // settle before the cell count is checked.
        drag(grid, 150, 50, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(9, grid.getChildCount());
        List<String> row = new ArrayList<String>();
        // Reads row 0 column by column, whatever the child order, so the titles come out left to
        // right.
        for (int col = 0; col < 3; col++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                GridCell cell = (GridCell) grid.getChildAt(i);
                if (cell.row == 0 && cell.column == col) {
                    row.add(cell.title);
                }
            }
        }
        assertEquals(List.of("item1", "item2", "item9"), row);
    }

    @Test
    public void pinchingZoomsNoFurtherThanTheLargestScaleNorBelowTheSmallest() throws Exception {
        View zoomView = ((SalmonZoomableView) ImageEffectsTest.open(host, callback, "share-fx-scroll").getChildAt(1)).getChildAt(0);
        // Spreads the fingers 40-fold. The width must stay within 200 * 3 * 1.2 + 1, which is 721
        // px. The pinch back from 2000 to 20 must not take it below 200 px.
        pinch(zoomView, 50, 2000);
        assertTrue(zoomView.getWidth() <= 200 * 3 * 1.2 + 1);
        pinch(zoomView, 2000, 20);
        assertTrue(zoomView.getWidth() >= 200);
    }

    /** A drag on a pop-up's scroll view at its right end is measured from where it went down: one shorter than 30 dp does not hand the swipe on. */
    @Test
    public void aShortDragOnAPopUpsScrollViewAtItsRightEndLeavesTheSwipeOff() {
        // The button's popAndFade: trigger opens a 300 by 200 scroll view with a 900-wide
        // viewport.
        SalmonContentView page = ImageEffectsTest.show(host, callback, "{\"SalmonButton\": {\"frame\": " + ImageEffectsTest.rect(0, 0, 100, 40)
                + ", \"selector\": {\"trigger\": \"popAndFade:\", \"object\": {\"UIScrollView\": {\"frame\": " + ImageEffectsTest.rect(100, 100, 300, 200)
                + ", \"viewport\": {\"size\": \"{900, 200}\"}, \"scrollEnabled\": {\"bool\": true}}}}}}");
        ImageEffectsTest.tap(page.getChildAt(0));
        // Gives the pop-up 600 ms of looper time to appear before its scroll view is looked up
        // inside maskView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Scrolling to 2000 is clamped to the right end.
        EffectPages.find(page.maskView, UIScrollView.class).scrollView.scrollTo(2000, 0);
        long now = SystemClock.uptimeMillis();
        // A 10 px leftward move, from x 200 to x 190, is short of 30 dp, so swipeEnabled must stay
        // false.
        page.maskView.touchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        page.maskView.touchView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 190, 100, 0));
        assertFalse(page.controller.swipeEnabled);
    }

    /** Two fingers from startSpacing apart to endSpacing apart, in steps. */
    private static void pinch(View view, int startSpacing, int endSpacing) {
        long now = SystemClock.uptimeMillis();
        // Pointer 0 stays at x 100 and pointer 1 sits startSpacing to its right. The index shift
        // on the next line marks pointer 1 as the one that goes down.
        view.dispatchTouchEvent(event(now, MotionEvent.ACTION_DOWN, 1, 100, startSpacing));
        view.dispatchTouchEvent(event(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, startSpacing));
        for (int i = 1; i <= 40; i++) {
            // Integer steps of the spacing; for example, from 100 to 300 at i = 20 the spacing is
            // 100 + 200 * 20 / 40 = 200.
            view.dispatchTouchEvent(event(now, MotionEvent.ACTION_MOVE, 2, 100, startSpacing + (endSpacing - startSpacing) * i / 40));
        }
        view.dispatchTouchEvent(event(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, endSpacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an event with pointers fingers on y 50. Finger i is at x + i * spacing and has id i.
     */
    private static MotionEvent event(long time, int action, int pointers, int x, int spacing) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + i * spacing;
            coords[i].y = 50;
        }
        // The trailing arguments set meta state, button state, device, edge flags, source and
        // flags to 0, and both precisions to 1.
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Five moves 20 ms apart, then an up at 200 ms. For example, x 150 to x 50 passes through 130,
     * 110, 90, 70 and 50.
     */
    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
