package com.belvilio.effectX;

import static org.junit.Assert.assertEquals;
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
import com.belvilio.effectX.salmon.SalmonPanoramaViewRoller.SalmonPanoramaViewRoller;
import com.belvilio.effectX.salmon.SalmonPanoramaViewRollerNoLoop.SalmonPanoramaViewRollerNoLoop;
import com.belvilio.effectX.salmon.UITabSwitchView.UIContentSwitchView;
import com.belvilio.effectX.salmon.UITabSwitchView.UITabSwitchView;
import com.belvilio.effectX.salmon.UIViewWithImageFadeOver.UIViewWithImageFadeOver;
import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.effectX.util.ScaleFactors;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The image effects built from page JSON (pictures of the tablet stand-in's package issue14-effects), shown and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ImageEffectsTest {
    static final File DATA = new File("stubs/data/tablet/packages/issue14-effects");

    private Activity host;
    private final List<String> jumps = new ArrayList<String>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleFactors.landscape = 1f;
        AppGlobals.cache.clear();
    }

    static String rect(int x, int y, int w, int h) {
        return "{\"rect\": \"{{" + x + ", " + y + "}, {" + w + ", " + h + "}}\"}";
    }

    static String strings(String... names) {
        StringBuilder out = new StringBuilder("{\"array\": [");
        for (int i = 0; i < names.length; i++) {
            out.append(i > 0 ? ", " : "").append("{\"string\": \"").append(names[i]).append("\"}");
        }
        return out.append("]}").toString();
    }

    static String fadeItems(String... names) {
        StringBuilder out = new StringBuilder("{\"array\": [");
        for (int i = 0; i < names.length; i++) {
            out.append(i > 0 ? ", " : "").append("{\"FadeItem\": {\"image\": {\"string\": \"").append(names[i]).append("\"}}}");
        }
        return out.append("]}").toString();
    }

    /** Builds and plays a page of the JSON views in host's screen; returns the page. */
    static SalmonContentView show(Activity host, EffectCallback callback, String json) {
        AbsoluteLayout container = new AbsoluteLayout(host);
        host.setContentView(container);
        Content content = new Content();
        content.setJson(json);
        content.setThumbPath(DATA.getAbsolutePath());
        AppGlobals engine = new AppGlobals(host, List.of(content), callback, 1024, 768);
        engine.buildPage(0, 0, container, view -> {
            throw new AssertionError("no page");
        });
        engine.play(0);
        shadowOf(Looper.getMainLooper()).idle();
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
    public void aPageOfImageEffectsShowsAndAnswersTouches() {
        SalmonContentView page = show(host, callback, "[{\"UIViewWithImageFadeOver\": {\"frame\": " + rect(0, 0, 200, 100)
                + ", \"switchInterval\": {\"number\": 1}, \"fadeItems\": " + fadeItems("a.png", "b.png", "c.png") + "}},"
                + "{\"FloatingChangeView\": {\"frame\": " + rect(0, 120, 300, 200) + ", \"model\": {\"NSDictionary\": {\"paths\": "
                + strings("a.png", "b.png", "c.png") + ", \"index\": {\"integer\": 0},"
                + " \"prevButton\": {\"SalmonButton\": {\"frame\": " + rect(0, 150, 40, 40) + "}},"
                + " \"nextButton\": {\"SalmonButton\": {\"frame\": " + rect(260, 150, 40, 40) + "}},"
                + " \"firstView\": {\"UIImageView\": {\"frame\": " + rect(0, 0, 300, 150) + "}},"
                + " \"pageLabel\": {\"UILabel\": {\"frame\": " + rect(100, 150, 100, 40) + "}}}}}},"
                + "{\"SalmonPanoramaViewRoller\": {\"frame\": " + rect(400, 0, 400, 200) + ", \"panoramaName\": {\"string\": \"panorama\"}}},"
                + "{\"UITabSwitchView\": {\"frame\": " + rect(0, 400, 300, 200) + ", \"tabContents\": {\"array\": [{\"UIContentSwitchView\": {\"frame\": "
                + rect(0, 0, 300, 150) + ", \"items\": " + fadeItems("a.png", "b.png") + "}}]}, \"tabButtons\": {\"array\": ["
                + "{\"SalmonButton\": {\"frame\": " + rect(0, 160, 100, 40) + "}}, {\"SalmonButton\": {\"frame\": " + rect(120, 160, 100, 40) + "}}]}}}]");
        assertEquals(4, page.getChildCount());

        UIViewWithImageFadeOver fade = (UIViewWithImageFadeOver) page.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, ((View) fade.imageViews.get(0)).getVisibility());

        FloatingChangeView change = (FloatingChangeView) page.getChildAt(1);
        change.model.nextButton.performClick();
        assertEquals("2/3", texts(change).get(0));
        change.model.nextButton.performClick();
        assertEquals("3/3", texts(change).get(0));
        assertEquals(View.GONE, change.model.nextButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        change.model.prevButton.performClick();
        assertEquals("2/3", texts(change).get(0));

        SalmonPanoramaViewRoller roller = (SalmonPanoramaViewRoller) page.getChildAt(2);
        assertNotNull(roller.panoramaView.getDrawable());
        drag(roller.panoramaView, 300, 100);
        assertEquals(200, scrollX(roller));

        UITabSwitchView tabs = (UITabSwitchView) page.getChildAt(3);
        UIContentSwitchView content = (UIContentSwitchView) tabs.tabContents.get(0);
        assertEquals(0, content.currentIndex);
        ((View) tabs.tabButtons.get(1)).performClick();
        assertEquals(1, content.currentIndex);
        assertEquals(1, tabs.selectedIndex);
    }

    @Test
    public void thePicturesFadeInTurnAndStartAgainFromTheFirst() {
        SalmonContentView page = show(host, callback, "{\"UIViewWithImageFadeOver\": {\"frame\": " + rect(0, 0, 200, 100)
                + ", \"switchInterval\": {\"number\": 1}, \"fadeItems\": " + fadeItems("a.png", "b.png", "c.png") + "}}");
        UIViewWithImageFadeOver fade = (UIViewWithImageFadeOver) page.getChildAt(0);
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            shown.add(index(fade));
        }
        assertEquals(List.of(0, 1, 2, 0), shown);
        fade.stopAnimation();
        fade.startAnimation2();
        assertEquals(0, index(fade));
    }

    @Test
    public void aPanoramaWithoutLoopStopsAtItsEnds() {
        SalmonContentView page = show(host, callback, "[{\"SalmonPanoramaViewRollerNoLoop\": {\"frame\": " + rect(0, 0, 400, 200)
                + ", \"panoramaName\": {\"string\": \"panorama\"}}}, {\"SalmonPanoramaViewRoller\": {\"frame\": " + rect(0, 300, 400, 200)
                + ", \"panoramaName\": {\"string\": \"panorama\"}}}]");
        SalmonPanoramaViewRollerNoLoop noLoop = (SalmonPanoramaViewRollerNoLoop) page.getChildAt(0);
        drag(noLoop.panoramaView, 100, 300);
        assertEquals(0, scrollX(noLoop));
        SalmonPanoramaViewRoller loop = (SalmonPanoramaViewRoller) page.getChildAt(1);
        drag(loop.panoramaView, 100, 300);
        assertEquals(200, scrollX(loop));
    }

    @Test
    public void holdAndSwitchWithoutAllItsFramesBuildsNothingToPlay() {
        SalmonContentView page = show(host, callback, "{\"HoldAndSwitchView\": {\"frame\": " + rect(0, 0, 200, 100)
                + ", \"config\": {\"NSDictionary\": {\"firstFrames\": " + strings("a.png") + "}}}}");
        HoldAndSwitchView view = (HoldAndSwitchView) page.getChildAt(0);
        view.stopAnimation();
        view.startAnimation2();
        assertNull(field(view, HoldAndSwitchView.class, "currentList"));
    }

    /** {"type": {"frame": .., props}} with props as "key", value pairs. */
    static String v(String type, String... props) {
        StringBuilder out = new StringBuilder("{\"" + type + "\": {\"frame\": " + rect(10, 10, 200, 150));
        for (int i = 0; i < props.length; i += 2) {
            out.append(", \"").append(props[i]).append("\": ").append(props[i + 1]);
        }
        return out.append("}}").toString();
    }

    static String views(String... views) {
        return "{\"array\": [" + String.join(", ", views) + "]}";
    }

    static String dict(String... props) {
        StringBuilder out = new StringBuilder("{\"NSDictionary\": {");
        for (int i = 0; i < props.length; i += 2) {
            out.append(i > 0 ? ", " : "").append("\"").append(props[i]).append("\": ").append(props[i + 1]);
        }
        return out.append("}}").toString();
    }

    @Test
    public void everyEffectTypeBuildsFromItsJsonPlaysAndStops() {
        String image = v("UIImageView", "backgroundImage", "{\"string\": \"a.png\"}");
        String button = v("SalmonButton");
        String scroll = v("UIScrollView", "viewport", "{\"size\": \"{400, 600}\"}", "scrollEnabled", "{\"bool\": true}");
        String[] pages = {
            v("FoldImageView", "image", image, "foldDirection", "{\"integer\": 1}", "layoutBounds", rect(0, 0, 400, 300)),
            v("UIViewWithXRayView", "imagePath", "{\"string\": \"a.png\"}", "fileName", "{\"string\": \"b.png\"}", "top", "{\"number\": 10}", "height", "{\"number\": 50}"),
            v("MMRoundRollImageView", "data4", dict("images", strings("a.png", "b.png"), "hotspotView", v("UIView"))),
            v("SalmonRotationView", "params", dict("angle", "{\"number\": 90}", "repeatCount", "{\"number\": 1}", "duration", "{\"number\": 1}")),
            v("SalmonTranslationView", "params", dict("repeat", "{\"number\": 2}", "translateX", "{\"number\": 50}", "alpha", "{\"number\": 0.5}", "fill", "{\"bool\": true}", "duration", "{\"number\": 0.5}")),
            v("SalmonFlipButton", "view", image, "flipContent", rect(0, 0, 300, 200)),
            v("OverturnAnimationView", "durationSeconds", "{\"number\": 0.5}", "startPage", "{\"integer\": 1}", "endPage", "{\"integer\": 2}",
                    "frontView", image, "frontTapView", v("UIView"), "backView", image, "backTapView", v("UIView")),
            v("ViewsChangeWithAnimations", "interval", "{\"number\": 1}", "views", views(image, image)),
            v("UIImageViewWithTabs", "tabContainer", v("UIView"), "tabButtons", views(button, button), "tabViews", fadeItems("a.png", "b.png")),
            v("SlideAndSwitchImageViewController", "config", "{\"NSDictionary\": {\"scrollViewFrame\": \"{0, 0, 200, 100}\", \"data\": [{\"control\": {\"lt\": 0, \"rt\": 0.5}, \"image\": \"a.png\"}, {\"control\": {\"lt\": 0.5, \"rt\": 1}, \"image\": \"b.png\"}]}}",
                    "rectString", "{\"string\": \"{0, 110, 200, 40}\"}", "sliderImage", "{\"string\": \"c.png\"}", "rotationDegrees", "{\"string\": \"0\"}"),
            v("SalmonImageProcessView", "sourceName", "{\"string\": \"a.png\"}", "targetName", "{\"string\": \"b.png\"}", "autoStart", "{\"bool\": true}"),
            v("ControlView", "actions", views("{\"ControlAction\": {\"selector\": {\"string\": \"addSubview:\"}, \"name\": {\"string\": \"kActionTouch\"}, \"view\": " + image + "}}")),
            v("MoveEffectView", "entries", views("{\"MoveEntry\": {\"cell\": " + v("MoveEffectCellView") + ", \"bounds\": " + rect(0, 0, 50, 50) + "}}")),
            v("SalmonJiemaView", "primaryView", image, "secondaryView", image),
            v("ROROView", "items", views(image, image, image)),
            v("LoopADView", "adData", dict("images", strings("a.png", "b.png", "c.png"))),
            v("SalmonInfiniteView", "pageSource", dict("items", strings("a.png", "b.png"))),
            v("UIViewWithImageFadeOverCanTouch", "fadeItems", fadeItems("a.png", "b.png"), "urls", strings("http://www.example.com/")),
            v("HoldAndSwitchView", "config", dict("hotspotView", v("UIView"), "firstFrames", strings("a.png"), "secondFrames", strings("b.png"), "thirdFrames", strings("c.png"))),
            v("SalmonAutoScrollView", "sourceViews", views(image, image), "scrollItems", views(image, image), "delaySeconds", "{\"number\": 1}"),
            v("VerticalScrollView", "views", views(image, image)),
            v("AnimationScrollView", "viewport", "{\"size\": \"{400, 600}\"}", "config", dict("offset", "{\"point\": \"{0, 50}\"}")),
            v("MultiScrollViewModel", "viewport", "{\"size\": \"{400, 600}\"}"),
            v("SalmonScienceView", "views", views(image, image), "ranges", views("{\"ItemClickListener\": {\"top\": {\"integer\": 100}}}"), "scrollView", scroll),
            v("SalmonFishView", "cells", views(v("SalmonFishCell"), v("SalmonFishCell")), "scrollView", scroll, "sliderView", v("SalmonSliderView", "pages", views(v("UIView"), v("UIView")))),
            v("UIImageZoomView", "layoutHolder", "{\"size\": \"{200, 150}\"}", "scale", "{\"number\": 2}")};
        org.robolectric.shadows.ShadowLog.clear();
        List<String> errors = new ArrayList<String>();
        for (String json : pages) {
            try {
                SalmonContentView page = show(host, callback, json);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
                page.controller.stop();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (AssertionError e) {
                errors.add(json.substring(0, 40));
            }
        }
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("mmutils")) {
            if (item.type >= android.util.Log.WARN) {
                errors.add(item.msg + " " + item.throwable);
            }
        }
        assertEquals(List.of(), errors);
    }

    static void drag(View view, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int index(UIViewWithImageFadeOver fade) {
        return (Integer) field(fade, UIViewWithImageFadeOver.class, "currentIndex");
    }

    private static int scrollX(SalmonPanoramaViewRoller roller) {
        return (Integer) field(roller, SalmonPanoramaViewRoller.class, "scrollX");
    }

    static Object field(Object target, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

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
