// Stand-in for an analytics agent (com.analytics.agent), which no registry serves: it sends nothing and keeps,
// in memory, the page visits and events it is given, in the order given.
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PageTracker {
	private static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		keep("pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String name, Map<String, String> parameters) {
		keep("event " + name + " " + parameters.get("content"));
	}

	/** What has been reported so far, one line each: "resume|pause <class>" or "event <name> <content>". */
	public static synchronized List<String> getEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(events));
	}

	private static synchronized void keep(String event) {
		events.add(event);
	}
}
