// Stand-in for Google Analytics v2's Tracker, which no registry serves: it sends nothing and keeps, in
// memory, the hits it is given, in the order given.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
	private static final List<String> hits = new ArrayList<String>();

	public void sendEvent(String category, String action, String label, Long value) {
		keep("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
		keep("timing " + category + "/" + name + "/" + label + " " + intervalInMilliseconds);
	}

	public void sendView(String screen) {
		keep("view " + screen);
	}

	/** The hits so far, one line each: "event category/action/label/value" or "timing category/name/label ms" or "view screen". */
	public static synchronized List<String> getHits() {
		return Collections.unmodifiableList(new ArrayList<String>(hits));
	}

	private static synchronized void keep(String hit) {
		hits.add(hit);
	}
}
