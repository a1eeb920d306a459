/*
 * Opens effect pages with AppGlobals engines on an xlarge landscape configuration and checks how
 * their image effects build, animate and respond to touches. open builds a page from a package
 * folder beside DATA through EffectPages; show builds one page from a JSON string with DATA as its
 * thumb path. Both play page 0, record the engine in the static playing list and idle the main
 * looper. stopPlaying stops and forgets the recorded engines after each test and is shared with
 * other test classes. tap, drag, field and texts drive touches and read private state by
 * reflection for the assertions.
 */
package com.belvilio.effectX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.FloatingChangeView.FloatingChangeView;
import com.belvilio.effectX.salmon.HoldAndSwitchView.HoldAndSwitchView;
import com.belvilio.effectX.salmon.LoopADView.LoopADView;
import com.belvilio.effectX.salmon.ROROView.ROROView;
import com.belvilio.effectX.salmon.SalmonPanoramaViewRoller.SalmonPanoramaViewRoller;
import com.belvilio.effectX.salmon.SalmonPanoramaViewRollerNoLoop.SalmonPanoramaViewRollerNoLoop;
import com.belvilio.effectX.salmon.SlideAndSwitchImageViewController.SlideAndSwitchImageViewController;
import com.belvilio.effectX.salmon.UITabSwitchView.UIContentSwitchView;
import com.belvilio.effectX.salmon.UITabSwitchView.UITabSwitchView;
import com.belvilio.effectX.salmon.UIViewWithImageFadeOver.UIViewWithImageFadeOver;
import com.belvilio.effectX.salmon.views.MaskView;
import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.util.ScaleFactors;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The image effects of the tablet stand-in's effect pages (stubs/data/tablet/packages), shown and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ImageEffectsTest {
    /**
     * open resolves package names against this folder's parent, so "effects-page" and its sibling
     * folders are all reachable.
     */
    static final File DATA = new File("stubs/data/tablet/packages/effects-page");

    private Activity host;
    private final List<String> jumps = new ArrayList<String>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The scale factor and the cache are static and would otherwise carry over from earlier
        // tests in the same run.
        ScaleFactors.landscape = 1f;
        AppGlobals.cache.clear();
    }

    /** The engines that open and show played: stopped after each test, as a reader stops its pages, so that no effect's timer runs on into later tests. */
    static final List<AppGlobals> playing = new ArrayList<AppGlobals>();

    @After
    public void stopEffects() {
        stopPlaying();
    }

    /**
     * Stops each recorded engine, then empties the list so the next test stops only its own
     * engines.
     */
    static void stopPlaying() {
        for (AppGlobals engine : playing) {
            engine.stop();
        }
        playing.clear();
    }

    /**
     * rect(0, 0, 300, 200) gives {"rect": "{{0, 0}, {300, 200}}"}, the frame value the JSON pages
     * use.
     */
    static String rect(int x, int y, int w, int h) {
        return "{\"rect\": \"{{" + x + ", " + y + "}, {" + w + ", " + h + "}}\"}";
    }

    /**
     * strings("a.png", "b.png") gives {"array": [{"string": "a.png"}, {"string": "b.png"}]}; with
     * no names it gives {"array": []}.
     */
    static String strings(String... names) {
        StringBuilder out = new StringBuilder("{\"array\": [");
        for (int i = 0; i < names.length; i++) {
            out.append(i > 0 ? ", " : "").append("{\"string\": \"").append(names[i]).append("\"}");
        }
        return out.append("]}").toString();
    }

    /** Builds and plays the page of the tablet stand-in's package (a folder of stubs/data/tablet/packages) in host's screen; returns the page. */
    static SalmonContentView open(Activity host, EffectCallback callback, String name) throws Exception {
        AppGlobals engine = EffectPages.engine(host, new File(DATA.getParentFile(), name), callback);
        SalmonContentView page = EffectPages.build(engine, host);
        // The engine plays page 0 and is recorded before the looper runs, so stopPlaying still
        // reaches it if an assertion fails later.
        engine.play(0);
        playing.add(engine);
        // Idling runs whatever the play posted, so the page's effects have started when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Builds and plays a page of the JSON views in host's screen; returns the page. */
    static SalmonContentView show(Activity host, EffectCallback callback, String json) {
        AbsoluteLayout container = new AbsoluteLayout(host);
        // The container is made the activity's content, so the built page sits in a laid-out
        // window.
        host.setContentView(container);
        Content content = new Content();
        content.setJson(json);
        content.setThumbPath(DATA.getAbsolutePath());
        AppGlobals engine = new AppGlobals(host, List.of(content), callback, 1024, 768);
        // The last argument is a callback that fails the test if the engine ever calls it while
        // building.
        engine.buildPage(0, 0, container, view -> {
            throw new AssertionError("no page");
        });
        engine.play(0);
        playing.add(engine);
        shadowOf(Looper.getMainLooper()).idle();
        // The built page is the container's first child.
        return (SalmonContentView) container.getChildAt(0);
    }

    private final EffectCallback callback = new EffectCallback() {
        public void cleanAnimations(AppGlobals controller) {}

        public void startAnimations(AppGlobals controller, int index) {}

        public void jumpToIndex(AppGlobals controller, int index) {
            jumps.add("jump " + index);
        }

        public void order(AppGlobals controller, OrderSalmonButton button) {}
    };

    @Test
    public void aPageOfImageEffectsShowsAndAnswersTouches() throws Exception {
        SalmonContentView page = open(host, callback, "share-fx-image");
        // Four children, read below in order as the fade, the floating change view, the panorama
        // roller and the tab switch.
        assertEquals(4, page.getChildCount());

        UIViewWithImageFadeOver fade = (UIViewWithImageFadeOver) page.getChildAt(0);
        // 1100 ms of looper time lets the first picture finish fading in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, ((View) fade.imageViews.get(0)).getVisibility());

        FloatingChangeView change = (FloatingChangeView) page.getChildAt(1);
        // From the first of three images one click shows the label "2/3"; a second reaches "3/3"
        // and hides the next button.
        change.model.nextButton.performClick();
        assertEquals("2/3", texts(change).get(0));
        change.model.nextButton.performClick();
        assertEquals("3/3", texts(change).get(0));
        assertEquals(View.GONE, change.model.nextButton.getVisibility());
        // The pause lets the change animation finish before the previous button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        change.model.prevButton.performClick();
        assertEquals("2/3", texts(change).get(0));

        SalmonPanoramaViewRoller roller = (SalmonPanoramaViewRoller) page.getChildAt(2);
        assertNotNull(roller.panoramaView.getDrawable());
        drag(roller.panoramaView, 300, 100);
        // The finger moved from x 300 to 100, 200 pixels to the left, and the roller's private
        // scrollX is 200.
        assertEquals(200, scrollX(roller));

        UITabSwitchView tabs = (UITabSwitchView) page.getChildAt(3);
        UIContentSwitchView content = (UIContentSwitchView) tabs.tabContents.get(0);
        assertEquals(0, content.currentIndex);
        ((View) tabs.tabButtons.get(1)).performClick();
        assertEquals(1, content.currentIndex);
        assertEquals(1, tabs.selectedIndex);
    }

    @Test
    public void thePicturesFadeInTurnAndStartAgainFromTheFirst() throws Exception {
        UIViewWithImageFadeOver fade = (UIViewWithImageFadeOver) open(host, callback, "share-fx-image").getChildAt(0);
        List<Integer> shown = new ArrayList<Integer>();
        // Four samples, one per 1000 ms of looper time, read the private currentIndex; the
        // expected 0, 1, 2, 0 shows the fade wrapping back to the first of three pictures.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            shown.add(index(fade));
        }
        assertEquals(List.of(0, 1, 2, 0), shown);
        fade.stopAnimation();
        // Stopping and starting again puts the fade back at index 0, whatever picture it had
        // reached.
        fade.startAnimation2();
        assertEquals(0, index(fade));
    }

    @Test
    public void aPanoramaWithoutLoopStopsAtItsEnds() throws Exception {
        SalmonPanoramaViewRollerNoLoop noLoop = EffectPages.find(open(host, callback, "motion-page"), SalmonPanoramaViewRollerNoLoop.class);
        // A 200-pixel drag to the right from the start: the roller without loop stays at scrollX
        // 0, while the looping roller of the other page gives 200.
        drag(noLoop.panoramaView, 100, 300);
        assertEquals(0, scrollX(noLoop));
        SalmonPanoramaViewRoller loop = (SalmonPanoramaViewRoller) open(host, callback, "share-fx-image").getChildAt(2);
        drag(loop.panoramaView, 100, 300);
        assertEquals(200, scrollX(loop));
    }

    @Test
    public void aFloatingChangeViewWithoutAPageLabelHidesItsNextButtonAtTheLastImage() {
        // Two paths and no page label; the frames give the view, its two buttons and its first
        // image view.
        SalmonContentView page = show(host, callback, "{\"FloatingChangeView\": {\"frame\": " + rect(0, 0, 300, 200)
                + ", \"model\": {\"NSDictionary\": {\"paths\": " + strings("a.png", "b.png") + ", \"index\": {\"integer\": 0}"
                + ", \"prevButton\": {\"SalmonButton\": {\"frame\": " + rect(0, 150, 40, 40) + "}}"
                + ", \"nextButton\": {\"SalmonButton\": {\"frame\": " + rect(260, 150, 40, 40) + "}}"
                + ", \"firstView\": {\"UIImageView\": {\"frame\": " + rect(0, 0, 300, 150) + "}}}}}}");
        FloatingChangeView change = (FloatingChangeView) page.getChildAt(0);
        change.model.nextButton.performClick();
        // One click from index 0 of two images reaches the last image, which hides the next button
        // even without a label.
        assertEquals(View.GONE, change.model.nextButton.getVisibility());
    }

    @Test
    public void holdAndSwitchWithoutAllItsFramesBuildsNothingToPlay() {
        // The config has firstFrames and nothing else, so the view is built from an incomplete set
        // of frames.
        SalmonContentView page = show(host, callback, "{\"HoldAndSwitchView\": {\"frame\": " + rect(0, 0, 200, 100)
                + ", \"config\": {\"NSDictionary\": {\"firstFrames\": " + strings("a.png") + "}}}}");
        HoldAndSwitchView view = (HoldAndSwitchView) page.getChildAt(0);
        view.stopAnimation();
        view.startAnimation2();
        // The private currentList stays null after a restart, meaning nothing was set up to play.
        assertNull(field(view, HoldAndSwitchView.class, "currentList"));
    }

    @Test
    public void aRingWithNoItemsIsStillBuilt() {
        // An empty items array still yields a ROROView as the page's first child.
        SalmonContentView page = show(host, callback, "{\"ROROView\": {\"frame\": " + rect(0, 0, 200, 100) + ", \"items\": {\"array\": []}}}");
        assertTrue(page.getChildAt(0) instanceof ROROView);
    }

    @Test
    public void anUnrotatedSliderFollowsASidewaysDrag() throws Exception {
        SlideAndSwitchImageViewController slide = EffectPages.find(open(host, callback, "effects-page"), SlideAndSwitchImageViewController.class);
        View slider = (View) field(slide, SlideAndSwitchImageViewController.class, "sliderView");
        drag(slider, 0, 80);
        // The slider's x ends at 60, not the 80 the finger travelled.
        assertEquals(60, ((AbsoluteLayout.LayoutParams) slider.getLayoutParams()).x);
    }

    @Test
    public void theAdIndicatorsSitRightUnderThePictures() throws Exception {
        LoopADView ad = EffectPages.find(open(host, callback, "motion-page"), LoopADView.class);
        View pager = (View) field(ad, LoopADView.class, "pager");
        View strip = EffectPages.find(ad, android.widget.RelativeLayout.class);
        // The indicator strip's y equals the pager's height, placing it just below the pictures.
        assertEquals(pager.getLayoutParams().height, ((AbsoluteLayout.LayoutParams) strip.getLayoutParams()).y);
    }

    /** Every effect page of the tablet stand-in's effect issue builds, plays and stops without a warning. */
    @Test
    public void everyEffectTypeBuildsFromItsPagePlaysAndStops() throws Exception {
        // Every package folder the test walks, each opened by open.
        String[] pages = {"share-fx-image", "share-fx-scroll", "share-fx-games", "effects-page", "motion-page", "scroll-page", "games-page", "triggers-page"};
        // The log is cleared so only warnings from this test's pages are counted.
        org.robolectric.shadows.ShadowLog.clear();
        List<String> errors = new ArrayList<String>();
        for (String name : pages) {
            // An AssertionError from open, such as the failing build callback of show or a failing
            // field lookup, records the page name and the loop goes on, so one run reports every
            // failing page.
            try {
                SalmonContentView page = open(host, callback, name);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
                // Each page's engine is stopped here as well; stopPlaying stopping it again after
                // the test is the usual path.
                page.controller.stop();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (AssertionError e) {
                errors.add(name);
            }
        }
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("mmutils")) {
            // Only entries of level WARN or higher on the "mmutils" tag count as errors.
            if (item.type >= android.util.Log.WARN) {
                errors.add(item.msg + " " + item.throwable);
            }
        }
        // An empty list means every page built, played and stopped with no such warning; otherwise
        // the failing names and messages are shown.
        assertEquals(List.of(), errors);
    }

    /** Each button of the pop-up page opens its pop-up by its own trigger, and the pop-up's close button (closeMaskView:) closes it. */
    @Test
    public void eachTriggerOfThePopUpPageOpensItsPopUpAndItsCloseButtonClosesIt() throws Exception {
        SalmonContentView page = open(host, callback, "triggers-page");
        List<UIView> buttons = new ArrayList<UIView>();
        // Only UIView children with a trigger count as buttons; other children of the page are
        // skipped.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof UIView && ((UIView) page.getChildAt(i)).trigger != null) {
                buttons.add((UIView) page.getChildAt(i));
            }
        }
        List<String> closed = new ArrayList<String>();
        for (UIView button : buttons) {
            tap(button);
            MaskView mask = page.maskView;
            // The tap must have attached the page's mask view to the page.
            assertSame(page, mask.getParent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The third child of the mask's content is tapped as the close button.
            tap(((ViewGroup) mask.content).getChildAt(2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // A trigger counts as closed only when the mask has left the page after the close tap.
            if (mask.getParent() == null) {
                closed.add(button.trigger);
            }
        }
        // Twelve buttons must each open and close their pop-up.
        assertEquals(12, closed.size());
    }

    /** A drag on a pop-up is measured from where it went down: one shorter than 30 dp does not hand the swipe on. */
    @Test
    public void aShortDragOnAPopUpLeavesTheSwipeOff() throws Exception {
        SalmonContentView page = open(host, callback, "triggers-page");
        tap(page.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long now = SystemClock.uptimeMillis();
        // Down at x 400 and a move to 410, a 10-pixel drag, which is under the 30 dp the swipe
        // needs.
        page.maskView.touchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        page.maskView.touchView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 410, 300, 0));
        assertFalse(page.controller.swipeEnabled);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (5,5) in the view's own coordinates, 50 ms apart, then idle so any click
        // posted by the view runs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View view, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps of the distance with integer division; drag(view, 300,
            // 100) moves to 250, 200, 150 and 100, all at y 10, 20 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 10, 0));
        }
        // The up lands at toX 100 ms after the down, and the idle runs any fling or settle the
        // view posts.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int index(UIViewWithImageFadeOver fade) {
        return (Integer) field(fade, UIViewWithImageFadeOver.class, "currentIndex");
    }

    private static int scrollX(SalmonPanoramaViewRoller roller) {
        return (Integer) field(roller, SalmonPanoramaViewRoller.class, "scrollX");
    }

    /**
     * getDeclaredField looks only in the class given, so type must be the class that declares the
     * field, not a subclass. A missing field becomes an AssertionError, which the page loop above
     * records like any other failure.
     */
    static Object field(Object target, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects texts depth-first with a view before its children, so get(0) is the first TextView
     * in tree order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
