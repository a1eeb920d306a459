// Stand-in for an analytics agent (com.stats.agent), which no registry serves: it sends nothing and keeps,
// in memory, the launches and page visits it is given, in the order given.
package com.stats.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageTracker {
	private static final List<String> events = new ArrayList<String>();

	public static void setKey(String key) {
	}

	public static void onLaunch(Context context) {
		keep("launch " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		keep("pause " + context.getClass().getName());
	}

	/** What has been reported so far, one line each: "launch|resume|pause <class>". */
	public static synchronized List<String> getEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(events));
	}

	private static synchronized void keep(String event) {
		events.add(event);
	}
}
