// Stand-in for an analytics agent (com.stats.tracker), which no registry serves: it sends nothing and hands the
// page visits to the com.stats.agent stand-in and the timed events to the com.analytics.stats one, which keep them.
package com.stats.tracker;

import android.content.Context;

public class PageTracker {
	public static void onResume(Context context) {
		com.stats.agent.PageTracker.onResume(context);
	}

	public static void onPause(Context context) {
		com.stats.agent.PageTracker.onPause(context);
	}

	public static void beginEvent(Context context, String event, String label) {
		com.analytics.stats.StatsAgent.beginEvent(context, event + "/" + label);
	}

	public static void endEvent(String event, String label) {
		com.analytics.stats.StatsAgent.endEvent(event + "/" + label);
	}
}
