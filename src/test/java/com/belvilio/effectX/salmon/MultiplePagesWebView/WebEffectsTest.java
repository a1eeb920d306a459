/*
 * Robolectric tests check the web-page package's web effects and the two web activities. `setUp`
 * builds page 0 with no callback, plays it and idles the looper, so each test starts with the
 * page's web views loaded. The tests locate views with EffectPages.find and read the URLs the
 * shadow web views last loaded. They also check that a touch on the multi-page pager holds
 * `pagingLocked` only between DOWN and UP, that a link opens and closes the inner window, and that
 * the open-URL button asks before loading.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import static com.belvilio.effectX.EffectPages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.belvilio.effect.R;
import com.belvilio.effect.activity.InnerWebViewActivity;
import com.belvilio.effect.activity.WebViewAct;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafari.SalmonButtonOpenURLinSafari;
import com.belvilio.effectX.salmon.SalmonWebView.SalmonWebView;
import com.belvilio.effectX.salmon.views.SalmonContentView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The web effects of the tablet server's web page (stubs/data/tablet/packages/web-page) and the web screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WebEffectsTest {
    private static final File WEB = new File("stubs/data/tablet/packages/web-page").getAbsoluteFile();
    private static final String STORY = "http://media.example/story.html";

    private Activity host;
    private AppGlobals engine;
    private SalmonContentView page;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        engine = EffectPages.engine(host, WEB, null);
        page = EffectPages.build(engine, host);
        // The play is followed by an idle so work it posted, such as web view loads, has run
        // before any test starts.
        engine.play(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWebEffectsShowTheirPagesAndALinkOpensTheInnerWindow() {
        WebView single = find(find(page, SalmonWebView.class), WebView.class);
        assertEquals("file://" + WEB + "/page1.html", shadowOf(single).getLastLoadedUrl());

        MultiplePagesWebView pages = find(page, MultiplePagesWebView.class);
        MultiPageWebViewPager pager = find(pages, MultiPageWebViewPager.class);
        // The pager's adapter holds two web pages, and the first one shown loads page1.html.
        assertEquals(2, pager.getAdapter().getCount());
        WebView first = find(pager, WebView.class);
        assertEquals("file://" + WEB + "/page1.html", shadowOf(first).getLastLoadedUrl());
        long now = SystemClock.uptimeMillis();
        // `engine.pagingLocked` goes true on DOWN and back to false on UP.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(engine.pagingLocked);
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertFalse(engine.pagingLocked);

        // The first page's client claims the link by returning true and loads it into
        // `pages.innerWebView`; the close button then clears both `innerView` and `innerWebView`.
        assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, STORY));
        assertEquals(STORY, shadowOf(pages.innerWebView).getLastLoadedUrl());
        pages.innerView.findViewById(R.id.webview_close_button).performClick();
        assertNull(pages.innerView);
        assertNull(pages.innerWebView);
    }

    @Test
    public void theOpenUrlButtonAsksFirstAndThenShowsThePageInAWebWindow() {
        // The button first shows an AlertDialog with the asserted title.
        find(page, SalmonButtonOpenURLinSafari.class).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("打开这个网页？", shadowOf(dialog).getTitle().toString());
        // Confirming loads STORY into the page's own R.id.webview, and no activity is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView window = (WebView) page.findViewById(R.id.webview);
        assertEquals(STORY, shadowOf(window).getLastLoadedUrl());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theWebScreensLoadTheirUrlAndClose() {
        // WebViewAct takes its URL from the "data" extra and finishes on its close button.
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, new Intent().putExtra("data", STORY)).setup().get();
        assertEquals(STORY, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.webview_close_button).performClick();
        assertTrue(web.isFinishing());

        // InnerWebViewActivity takes its URL from the "url" extra and finishes on
        // action_left_container.
        InnerWebViewActivity inner = Robolectric.buildActivity(InnerWebViewActivity.class, new Intent().putExtra("url", STORY)).setup().get();
        assertEquals(STORY, shadowOf((WebView) inner.findViewById(R.id.webview)).getLastLoadedUrl());
        inner.findViewById(R.id.action_left_container).performClick();
        assertTrue(inner.isFinishing());
    }
}
