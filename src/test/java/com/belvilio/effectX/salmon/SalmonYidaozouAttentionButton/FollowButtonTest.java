package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

import static com.belvilio.effectX.EffectPages.find;
import static com.belvilio.effectX.EffectPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectPages;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebStandIns;
import stubs.web.tablet.TabletIssue15;

/** The follow button of the tablet server's web page, against the server's follow service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FollowButtonTest {
    private static final File WEB = new File("stubs/data/tablet/packages/issue15-web");
    private static final String SERVICE = AttentionRequest.url;

    private Activity host;
    private AppGlobals engine;

    @Before
    public void setUp() throws Exception {
        WebStandIns.start();
        TabletIssue15.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        engine = EffectPages.engine(host, WEB, null);
    }

    @After
    public void tearDown() {
        AttentionRequest.url = SERVICE;
    }

    @Test
    public void theSignedInReaderFollowsAndUnfollowsTheTarget() {
        TabletIssue15.FOLLOWS.add("reader-7/column-12");
        engine.account = "reader-7";
        SalmonYidaozouAttentionButton button = find(EffectPages.build(engine, host), SalmonYidaozouAttentionButton.class);
        engine.play(0);
        waitFor(() -> !button.busy);
        assertEquals(2, button.state);

        button.performClick();
        waitFor(() -> !button.busy);
        assertFalse(TabletIssue15.FOLLOWS.contains("reader-7/column-12"));
        assertEquals(0, button.state);

        button.performClick();
        waitFor(() -> !button.busy);
        assertTrue(TabletIssue15.FOLLOWS.contains("reader-7/column-12"));
        assertEquals(2, button.state);
    }

    @Test
    public void withoutASignedInReaderATapAsksNothing() {
        SalmonYidaozouAttentionButton button = find(EffectPages.build(engine, host), SalmonYidaozouAttentionButton.class);
        assertFalse(button.performClick());
        assertFalse(button.busy);
        assertTrue(TabletIssue15.FOLLOWS.isEmpty());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorAndLeavesTheButton() {
        engine.account = "reader-7";
        SalmonYidaozouAttentionButton button = find(EffectPages.build(engine, host), SalmonYidaozouAttentionButton.class);
        AttentionRequest.url = "http://api.publisher.example/tablet/no_such_service.php";
        button.performClick();
        waitFor(() -> !button.busy);
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, button.state);
        assertFalse(button.pending);
    }
}
