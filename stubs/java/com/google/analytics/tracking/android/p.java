// Stand-in for Google Analytics v2's EasyTracker under its obfuscated name p (a() the EasyTracker, b() its
// tracker), which no registry serves: it hands the calls on to the EasyTracker stand-in.
package com.google.analytics.tracking.android;

import android.content.Context;

public class p {
	private static final p instance = new p();

	public static p a() {
		return instance;
	}

	public static p b() {
		return instance;
	}

	/** EasyTracker.setContext. */
	public void a(Context context) {
		EasyTracker.getInstance().setContext(context);
	}

	/** Tracker.sendEvent. */
	public void a(String category, String action, String label, Long value) {
		EasyTracker.getTracker().sendEvent(category, action, label, value);
	}
}
