/*
 * Robolectric tests cover the follow button of the web-page package, backed by the WebStandIns
 * servers and the TabletFollows record of follows. `FOLLOWS` holds "account/target" entries, and
 * tests wait on `button.busy` through EffectPages.waitFor until each request ends. `state` reads 2
 * while following and 0 otherwise. One test repoints the static `AttentionRequest.url`, and
 * tearDown restores it. Another runs the full reader on a downloaded issue to show the same follow
 * works from an issue page.
 */
package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

import static com.belvilio.effectX.EffectPages.find;
import static com.belvilio.effectX.EffectPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.SalmonWebView.SalmonWebView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standard.com.mediapad.ui.MagViewActivity;
import standard.com.mediapad.utils.UserUtils;
import stubs.web.WebStandIns;
import stubs.web.tablet.TabletFollows;

/** The follow button of the tablet server's web page, against the server's follow service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FollowButtonTest {
    private static final File WEB = new File("stubs/data/tablet/packages/web-page");
    /**
     * Captured once at class load, so tearDown can restore the value a test replaced.
     */
    private static final String SERVICE = AttentionRequest.url;

    private Activity host;
    private AppGlobals engine;

    @Before
    public void setUp() throws Exception {
        // The servers start and the follows are cleared before every test, so each test begins
        // with an empty follow set.
        WebStandIns.start();
        TabletFollows.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        engine = EffectPages.engine(host, WEB, null);
    }

    @After
    public void tearDown() {
        AttentionRequest.url = SERVICE;
    }

    @Test
    public void theSignedInReaderFollowsAndUnfollowsTheTargetForThemselves() {
        // The follow exists before the page plays, so the first status query finds it; entries are
        // keyed by the engine's account, not by the name in the page.
        TabletFollows.FOLLOWS.add("anna/column-12");
        engine.account = "anna"; // the page names the user reader-7
        SalmonYidaozouAttentionButton button = find(EffectPages.build(engine, host), SalmonYidaozouAttentionButton.class);
        // Playing the page starts the status query; state 2 afterwards means the existing follow
        // was found.
        engine.play(0);
        waitFor(() -> !button.busy);
        assertEquals(2, button.state);

        // A tap toggles the follow: the first removes the entry and sets state 0, and the second
        // adds it back and sets state 2.
        button.performClick();
        waitFor(() -> !button.busy);
        assertFalse(TabletFollows.FOLLOWS.contains("anna/column-12"));
        assertEquals(0, button.state);

        button.performClick();
        waitFor(() -> !button.busy);
        assertEquals(java.util.Collections.singleton("anna/column-12"), TabletFollows.FOLLOWS);
        assertEquals(2, button.state);
    }

    /** In the reader: the page (downloaded, no thumbnail, its files in its folder) of a signed-in reader shows its web page and follows the target. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void aSignedInReaderFollowsFromAnIssuePageInTheReader() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storage is reported mounted and AppConfig is initialised before the issue is downloaded.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        standard.com.mediapad.AppConfig.init(app);
        Magazine issue = EffectPages.downloaded("share-fx15");
        // The saved user is "ben", so the follow recorded later is "ben/column-12".
        UserUtils.saveUserInfo(app, "ben", "", "cookie-reader", "{}");

        // Every media source reports a 3000 ms duration to the shadow player.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        standard.com.mediapad.AppConfig.onReaderStarted();
        // The reader opens the downloaded issue at page 2 with reader_orientation "2".
        org.robolectric.android.controller.ActivityController<MagViewActivity> controller = Robolectric.buildActivity(MagViewActivity.class,
                new Intent(app, MagViewActivity.class).putExtra("entity", issue).putExtra("topage", 2).putExtra("reader_orientation", "2")).setup();
        MagViewActivity reader = controller.get();
        // The wait covers the reader creating its adapter and current page view; another 100 ms of
        // looper time then passes.
        waitFor(() -> reader.pagerAdapter != null && reader.pagerAdapter.currentView != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The downloaded page's files live under the app's files directory, and its web view loads
        // page1.html from there.
        File folder = new File(app.getFilesDir(), "magazines/share-fx15/web-page");
        assertEquals("file://" + folder + "/page1.html", shadowOf(find(find(reader.pagerAdapter.currentView, SalmonWebView.class), WebView.class)).getLastLoadedUrl());
        SalmonYidaozouAttentionButton button = find(reader.pagerAdapter.currentView, SalmonYidaozouAttentionButton.class);
        waitFor(() -> !button.busy);
        // performClick is true only if a click listener ran.
        assertTrue(button.performClick());
        waitFor(() -> !button.busy);
        assertTrue(TabletFollows.FOLLOWS.contains("ben/column-12"));
        // The reader is paused, stopped and destroyed so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutASignedInReaderATapAsksNothing() {
        SalmonYidaozouAttentionButton button = find(EffectPages.build(engine, host), SalmonYidaozouAttentionButton.class);
        // With no account on the engine, no click listener runs and no request starts, so the
        // follow set stays empty.
        assertFalse(button.performClick());
        assertFalse(button.busy);
        assertTrue(TabletFollows.FOLLOWS.isEmpty());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorAndLeavesTheButton() {
        engine.account = "reader-7";
        SalmonYidaozouAttentionButton button = find(EffectPages.build(engine, host), SalmonYidaozouAttentionButton.class);
        // The service is pointed at a path that does not exist, so the request fails.
        AttentionRequest.url = "http://api.publisher.example/tablet/no_such_service.php";
        button.performClick();
        waitFor(() -> !button.busy);
        // The failure shows the network error toast and leaves `state` at 0 with `pending` false.
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, button.state);
        assertFalse(button.pending);
    }
}
