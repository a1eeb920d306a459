// Stand-in for an analytics tracker (com.analytics.tracking), which no registry serves: it sends nothing and
// keeps, in memory, the page pauses and resumes it is given, in the order given.
package com.analytics.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageTracker {
	private static final List<String> events = new ArrayList<String>();

	public static void trackResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void trackPause(Context context) {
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
