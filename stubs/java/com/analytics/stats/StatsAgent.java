// Stand-in for an analytics agent (com.analytics.stats), which no registry serves: it sends nothing and
// keeps, in memory, the timed events begun and ended, in the order given.
package com.analytics.stats;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsAgent {
	private static final List<String> events = new ArrayList<String>();

	public static void beginEvent(Context context, String event) {
		keep("begin " + event);
	}

	public static void endEvent(String event) {
		keep("end " + event);
	}

	/** What has been reported so far, one line each: "begin|end <event>". */
	public static synchronized List<String> getEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(events));
	}

	private static synchronized void keep(String event) {
		events.add(event);
	}
}
