// Stand-in for an analytics agent (com.analytics.sdk), which no registry serves: it sends nothing and keeps,
// in memory, the page pauses and resumes it is given, in the order given.
package com.analytics.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsAgent {
	private static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		keep("pause " + context.getClass().getName());
	}

	/** What has been reported so far, one line each: "resume|pause <class>". */
	public static synchronized List<String> getEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(events));
	}

	private static synchronized void keep(String event) {
		events.add(event);
	}
}
