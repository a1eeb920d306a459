/*
 * Opens InnerWebViewActivity with hand-built intents and inspects what StatsAgent and Tracker
 * record across pause and stop. An ad must produce begin and end AD_Duration events and a timing
 * hit carrying its udid. A link without a type must leave no record that mentions its udid. Each
 * udid includes System.nanoTime, so records from other tests, read through static getters, cannot
 * match it.
 */
package phone.com.mediapad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.analytics.stats.StatsAgent;
import com.google.analytics.tracking.android.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The in-app browser, opened for an ad ("type" "ad" with its "udid") or for a plain link. */
@RunWith(RobolectricTestRunner.class)
public class InnerWebViewActivityTest {
	private static ActivityController<InnerWebViewActivity> open(Intent intent) {
		// The explicit component aims the intent at the activity under test.
		intent.setClassName("phone.com.mediapad", InnerWebViewActivity.class.getName());
		return Robolectric.buildActivity(InnerWebViewActivity.class, intent).setup();
	}

	@Test
	public void anAdIsShownAndItsTimeOnScreenIsTracked() {
		String udid = "ad-" + System.nanoTime();
		ActivityController<InnerWebViewActivity> c = open(new Intent()
				.putExtra("url", "http://api.news.example/ad.html").putExtra("type", "ad").putExtra("udid", udid));
		assertEquals("http://api.news.example/ad.html", shadowOf(c.get().webView).getLastLoadedUrl());
		// Pausing and stopping the ad must close its timed duration.
		c.pause().stop();
		assertTrue(StatsAgent.getEvents().contains("begin AD_Duration/" + udid));
		assertTrue(StatsAgent.getEvents().contains("end AD_Duration/" + udid));
		boolean timed = false;
		for (String hit : Tracker.getHits()) {
			// The udid must appear between a slash and a space inside an AD_Duration timing hit.
			timed |= hit.startsWith("timing AD_Duration/") && hit.contains("/" + udid + " ");
		}
		assertTrue(timed);
	}

	@Test
	public void aPlainLinkIsNotTimed() {
		String udid = "link-" + System.nanoTime();
		ActivityController<InnerWebViewActivity> c = open(new Intent()
				.putExtra("url", "http://api.news.example/page.html").putExtra("udid", udid));
		c.pause().stop();
		for (String hit : Tracker.getHits()) {
			assertFalse(hit.contains(udid));
		}
		for (String event : StatsAgent.getEvents()) {
			assertFalse(event.contains(udid));
		}
	}
}
