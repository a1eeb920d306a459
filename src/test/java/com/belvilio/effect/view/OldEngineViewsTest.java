/*
 * Exercises views of the older effect package directly under native graphics: WipeImageView2 on a
 * page inside a ViewPagerExt, ViewPagerExt locking, DiffImageView hit testing,
 * AbsoluteLayoutForClick interception and CustomerVideoView playback. Helpers build touch events,
 * solid-colour bitmaps, PNG files in a temporary folder, a two-page pager laid out at 480 by 200,
 * and 40 by 40 snapshots of a view. The scratch card and the pager share the static
 * ScrollFlags.scrollable flag, which setUp sets back to true before each test so a card left
 * locked by one test cannot lock the next.
 */
package com.belvilio.effect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvilio.effect.core.ScrollFlags;
import com.belvilio.effect.parser.view.AbsoluteLayoutForClick;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The older effect engine's views: the scratch card with the page pager it locks, and the spot-the-difference picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldEngineViewsTest {
    /**
     * Files written by png live in this folder, which JUnit deletes after each test, so names such
     * as base.png can repeat between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // ScrollFlags.scrollable is static, so a value left by an earlier test would otherwise
        // carry over.
        ScrollFlags.scrollable = true;
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are the same instant and the meta state is 0; only action and
        // position vary.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static Bitmap filled(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * PNG is lossless and ignores the quality argument; the returned path is what the card's path
     * setters take.
     */
    private String png(String name, Bitmap bitmap) throws Exception {
        File f = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * The adapter returns each page's view as its key, so isViewFromObject compares by identity.
     * The explicit measure and layout give the pager a 480-pixel width, without which a drag has
     * no page width to turn against.
     */
    private ViewPagerExt pagerOfTwo() {
        ViewPagerExt pager = new ViewPagerExt(host);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(host);
                container.addView(v);
                return v;
            }
        });
        host.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        return pager;
    }

    /** A horizontal drag the pager takes as a page turn, or not. */
    private static boolean pagerTakesDrag(ViewPagerExt pager) {
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        // The move goes from x 10 to 400 while y changes by only 2, a clearly horizontal drag; the
        // result is whether the pager intercepts it.
        return pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 12));
    }

    private static Bitmap draw(View view) {
        // The 40 by 40 snapshot matches the base picture's size, so pixel coordinates in the card
        // and in the shot line up.
        Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Scratching an inverted card locks the pager; the wiped area takes the mask's shape (a wide
     * mask wipes a wide strip) and shows the layer below; once enough is wiped the card goes and
     * paging comes back.
     */
    @Test
    public void theScratchCardLocksThePagerUntilItIsWipedAway() throws Exception {
        ViewPagerExt pager = pagerOfTwo();
        FrameLayout page = new FrameLayout(host);
        page.setBackground(new BitmapDrawable(host.getResources(), filled(40, 40, Color.BLUE)));
        WipeImageView2 card = new WipeImageView2(host, null);
        page.addView(card);
        card.setParentView(page);
        card.setBasePath(png("base.png", filled(40, 40, Color.RED)));
        // The mask is 20 pixels wide and 4 tall and fully transparent, which gives the wide, short
        // wiped strip the assertions look for.
        card.setMaskPath(png("mask.png", filled(20, 4, Color.TRANSPARENT)));
        card.setInverted(true);
        card.setKeepLocked(true);
        // A threshold of 0 lets the first touch count without removing the card; it is raised
        // before the last move.
        card.setThreshold(0);
        card.loadMask();
        // Before any scratch the pager still takes a horizontal drag.
        assertTrue(pagerTakesDrag(pager));

        card.onTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20));
        assertFalse(ScrollFlags.scrollable);
        assertFalse(pagerTakesDrag(pager));
        Bitmap shot = draw(card);
        // The touch was at (20,20): (25,19), 5 to the right and 1 up, shows the page's blue
        // background, while (20,10), 10 up, and (12,30), 10 down, still show the base's red.
        assertEquals(Color.BLUE, shot.getPixel(25, 19));
        assertEquals(Color.RED, shot.getPixel(12, 30));
        assertEquals(Color.RED, shot.getPixel(20, 10));
        // One scratch alone does not remove the card from its page.
        assertSame(page, card.getParent());

        card.setThreshold(5);
        card.onTouchEvent(event(MotionEvent.ACTION_MOVE, 21, 20));
        // The snapshot is thrown away; only the drawing pass is needed before checking that the
        // card has left its parent.
        draw(card);
        assertNull(card.getParent());
        assertTrue(ScrollFlags.scrollable);
        assertTrue(pagerTakesDrag(pager));
    }

    /** A card on a page with a plain colour background is scratched like any other. */
    @Test
    public void aCardOnAColouredPageCanBeScratched() throws Exception {
        // The background is a plain colour rather than the bitmap of the previous test, and no
        // threshold or inversion is set.
        FrameLayout page = new FrameLayout(host);
        page.setBackgroundColor(Color.BLUE);
        WipeImageView2 card = new WipeImageView2(host, null);
        page.addView(card);
        card.setParentView(page);
        card.setBasePath(png("base.png", filled(40, 40, Color.RED)));
        card.setMaskPath(png("mask.png", filled(20, 4, Color.TRANSPARENT)));
        card.loadMask();
        card.onTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20));
        assertEquals(Color.RED, draw(card).getPixel(12, 30));
    }

    /** A locked pager keeps the drag to itself without paging. */
    @Test
    public void aLockedPagerSwallowsTouches() {
        // No adapter and no layout: the check is only that a locked pager consumes the events.
        ViewPagerExt pager = new ViewPagerExt(host);
        pager.setLocked(true);
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 12)));
        // The pager did not scroll, so the consumed drag turned no page.
        assertEquals(0, pager.getScrollX());
    }

    /** A tap on either copy of the difference finds it (its marks show, the listener hears); a tap elsewhere finds nothing. */
    @Test
    public void aTapOnTheDifferenceFindsIt() {
        Bitmap mark = filled(4, 4, Color.GREEN);
        // A tap at (60,60) must find nothing and a tap at (110,15) must find the difference, as
        // the assertions below show.
        DiffImageView picture = new DiffImageView(host, "{10,10,20,20}", "{100,10,20,20}", mark, mark, mark, "{0,5}", 200, 100);
        List<DiffImageView> found = new ArrayList<DiffImageView>();
        picture.setListener(found::add);

        picture.onTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 60));
        picture.onTouchEvent(event(MotionEvent.ACTION_UP, 60, 60));
        // ready stays false and the listener is silent after a tap outside the difference.
        assertFalse(picture.ready);
        assertTrue(found.isEmpty());

        picture.onTouchEvent(event(MotionEvent.ACTION_DOWN, 110, 15));
        picture.onTouchEvent(event(MotionEvent.ACTION_UP, 110, 15));
        assertTrue(picture.ready);
        assertEquals(List.of(picture), found);
    }

    /** The click layout is made for a screen and leaves each touch to its children. */
    @Test
    public void theClickLayoutLeavesTouchesToItsChildren() {
        // The empty braces make an anonymous subclass; only its context and its first interception
        // are checked.
        AbsoluteLayoutForClick layout = new AbsoluteLayoutForClick(host) {
        };
        assertSame(host, layout.getContext());
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
    }

    private CustomerVideoView videoOnScreen(String path, boolean autoStart) {
        // Registers a 1000 ms media with no preparation delay for the path, so Robolectric's media
        // player shadow has something to report when the view sets that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CustomerVideoView video = new CustomerVideoView(host);
        video.setPath(path);
        if (!autoStart) {
            video.disableStart();
        }
        // Robolectric gives the view no real surface, so every callback on the fake holder is told
        // by hand that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        // Idling the main looper runs the preparation and any start posted on it before the caller
        // checks the state.
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    /** The video plays once its player is ready, and its end is told; a video whose start was turned off waits. */
    @Test
    public void theVideoViewPlaysWhenReadyAndTellsItsEnd() {
        List<CustomerVideoView> ended = new ArrayList<CustomerVideoView>();
        CustomerVideoView video = videoOnScreen("/sdcard/clip.mp4", true);
        // The listener is set after playback has begun but before the media's 1000 ms have passed,
        // so it still hears the end.
        video.setPlayerListener(ended::add);
        assertTrue(video.isPrepared);
        assertTrue(video.isPlaying());
        // 1100 ms of looper time takes playback past the 1000 ms duration registered above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(List.of(video), ended);

        // With start turned off the media still prepares but does not play.
        CustomerVideoView waiting = videoOnScreen("/sdcard/other.mp4", false);
        assertTrue(waiting.isPrepared);
        assertFalse(waiting.isPlaying());
    }
}
