// Stand-in for Google Analytics v2 (EasyTracker), which no registry serves: it sends nothing; its Tracker
// keeps the hits it is given.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void setContext(Context context) {
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void activityStart(android.app.Activity activity) {
	}

	public void activityStop(android.app.Activity activity) {
	}
}
