/*
 * Runs the AppGlobals engine on the help package. engine() wraps one page of layout JSON in a
 * Content whose thumb path points at the package. buildPage lays that page into a container or
 * calls the fallback when it can't, and play and stop start and end its animations. The actions
 * list collects what the EffectCallback and the fallback report, and the static helpers search the
 * built view tree for views and texts.
 */
package com.belvilio.effectX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.MaskView;
import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.util.ScaleFactors;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine builds the help package of the tablet server's data (stubs/data/tablet) as a host would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AppGlobalsTest {
    /**
     * A relative path; engine() passes it as an absolute thumb path, from which the page's
     * pictures are loaded.
     */
    private static final File HELP = new File("stubs/data/tablet/packages/help");

    private Activity host;
    /**
     * Filled by jumpToIndex and by each fallback; the other callback methods do nothing.
     */
    private final List<String> actions = new ArrayList<String>();
    private final EffectCallback callback = new EffectCallback() {
        public void cleanAnimations(AppGlobals controller) {}

        public void startAnimations(AppGlobals controller, int index) {}

        public void jumpToIndex(AppGlobals controller, int index) {
            actions.add("jump " + index);
        }

        public void order(AppGlobals controller, OrderSalmonButton button) {}
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The scale and the cache are static and outlive a test, so each test sets and clears them
        // first.
        ScaleFactors.landscape = 0.5f;
        AppGlobals.cache.clear();
    }

    @Test
    public void aPageShowsItsEffectViewsWithTheirDataAndTheirActionsReachTheHost() throws Exception {
        AbsoluteLayout container = new AbsoluteLayout(host);
        host.setContentView(container);
        // The package's landscape layout is read as UTF-8, since its labels are Chinese.
        AppGlobals engine = engine(new String(Files.readAllBytes(new File(HELP, "viewStruct_landScape.json").toPath()), StandardCharsets.UTF_8));
        engine.buildPage(0, 0, container, view -> actions.add("no page"));
        engine.play(0);

        SalmonContentView page = (SalmonContentView) container.getChildAt(0);
        // The page's width equals the 512 passed to the engine.
        assertEquals(512, page.getLayoutParams().width);
        UIView root = (UIView) page.getChildAt(0);
        // Building and playing the page reported nothing: neither the fallback nor a jump ran.
        assertEquals(Collections.emptyList(), actions);
        assertTrue(texts(root, new ArrayList<String>()).containsAll(List.of("如何阅读", "显示提示", "自动高亮", "通知")));
        UIImageView picture = find(root, UIImageView.class);
        // LayoutParams has no value equality, so the two are compared by their debug text: width
        // 150, height 110, x 20, y 55.
        assertEquals(new AbsoluteLayout.LayoutParams(150, 110, 20, 55).debug(""), picture.getLayoutParams().debug(""));
        assertTrue(picture.getBackground() instanceof BitmapDrawable);
        assertTrue(root.animating);

        // The button for page 3 jumps to index 2, since indexes count from 0.
        tap(button(root, "跳到第3页"));
        assertEquals(List.of("jump 2"), actions);

        tap(button(root, "显示提示"));
        MaskView mask = page.maskView;
        assertSame(page, mask.getParent());
        assertEquals("提示：点任意处关闭", texts(mask, new ArrayList<String>()).get(0));
        // Advances the looper clock by 400 ms before and after the tap so the mask's timed steps
        // run before its parent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        tap(mask.touchView.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(mask.getParent());

        engine.stop();
        assertTrue(!root.animating);
    }

    @Test
    public void aPageWithoutLayoutIsReportedAndLeavesTheContainerEmpty() {
        AbsoluteLayout container = new AbsoluteLayout(host);
        // An empty layout gives no page: the fallback runs once and the container stays empty.
        engine("").buildPage(0, 0, container, view -> actions.add("no page"));
        assertEquals(List.of("no page"), actions);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anUnknownEffectIsLeftOutAndTheRestOfThePageIsBuilt() {
        AbsoluteLayout container = new AbsoluteLayout(host);
        // The unknown entry is dropped and the label is still built, leaving the page with one
        // child.
        engine("[{\"NoSuchEffect\": {}}, {\"UILabel\": {\"labelText\": {\"string\": \"still here\"}}}]")
                .buildPage(0, 0, container, view -> actions.add("no page"));
        SalmonContentView page = (SalmonContentView) container.getChildAt(0);
        assertEquals(1, page.getChildCount());
        assertEquals(List.of("still here"), texts(page, new ArrayList<String>()));
    }

    @Test
    public void aRectIsReadInDesignPixels() {
        // The nested {{x, y}, {w, h}} form and the flat {x,y,w,h} form both parse to their four
        // values, unscaled.
        assertEquals(List.of(10, 20, 300, 40), bounds(AppGlobals.parseRect("{{10, 20}, {300, 40}}")));
        assertEquals(List.of(1, 2, 3, 4), bounds(AppGlobals.parseRect("{1,2,3,4}")));
    }

    private static List<Integer> bounds(com.belvilio.effectX.salmon.views.salmonviews.Bounds b) {
        return List.of(b.origin.x, b.origin.y, b.size.width, b.size.height);
    }

    /**
     * One Content means one page, index 0; 512 × 384 is the size passed to the engine.
     */
    private AppGlobals engine(String json) {
        Content content = new Content();
        content.setJson(json);
        content.setThumbPath(HELP.getAbsolutePath());
        return new AppGlobals(host, List.of(content), callback, 512, 384);
    }

    /**
     * Sends a down event and then an up 50 ms later at (5, 5) in the view's own coordinates, then
     * idles so posted click work runs.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first button in tree order whose subtree holds a text equal to the given one,
     * and fails the test if none does.
     */
    private static SalmonButton button(View root, String text) {
        for (SalmonButton button : all(root, SalmonButton.class, new ArrayList<SalmonButton>())) {
            if (texts(button, new ArrayList<String>()).contains(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Matches the exact class, so a subclass of the type is passed over, unlike in all().
     */
    private static <T extends View> T find(View root, Class<T> type) {
        for (T view : all(root, type, new ArrayList<T>())) {
            if (view.getClass() == type) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Walks depth-first with parents before children, and includes the starting view itself.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Collects the text of each TextView under the view in tree order, including the view itself.
     */
    private static List<String> texts(View view, List<String> out) {
        for (TextView text : all(view, TextView.class, new ArrayList<TextView>())) {
            out.add(text.getText().toString());
        }
        return out;
    }
}
