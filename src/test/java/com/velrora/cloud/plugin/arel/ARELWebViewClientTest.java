/*
 * Checks which URLs ARELWebViewClient takes over. Links with the arel: and junaio: schemes are
 * sent to the view's Handler and kept in the view, while an https link is left to load as usual.
 * The handler records each message's obj on the main looper. After the looper is idled, the test
 * also expects the view to have loaded a javascript: call to arel.flush().
 */
package com.velrora.cloud.plugin.arel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AREL links (both schemes) go to the web view's handler and stay in the view; web links load as usual. */
@RunWith(RobolectricTestRunner.class)
public class ARELWebViewClientTest {

    @Test
    public void arelLinksGoToTheHandlerAndWebLinksLoad() {
        ARELWebView webView = new ARELWebView(RuntimeEnvironment.getApplication());
        List<Object> handled = new ArrayList<Object>();
        // The handler is bound to the main looper, so its messages arrive only when the looper is
        // idled on the line that follows the URL checks.
        webView.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                handled.add(message.obj);
            }
        });
        ARELWebViewClient client = new ARELWebViewClient(webView);

        // True means the client takes the URL; false on the https link leaves the web view to load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "arel://scene/open?id=1"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "junaio://channels/2"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://dev.example/poi"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("arel://scene/open?id=1", "junaio://channels/2"), handled);
        // The last loaded URL is a javascript: call to arel.flush() in the page.
        assertEquals("javascript:(function(){arel.flush();})();", shadowOf(webView).getLastLoadedUrl());
    }
}
