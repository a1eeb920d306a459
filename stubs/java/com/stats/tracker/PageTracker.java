// Stand-in for an analytics agent (com.stats.tracker), which no registry serves: it sends nothing and hands the
// page visits to the com.stats.agent stand-in, which keeps them.
package com.stats.tracker;

import android.content.Context;

public class PageTracker {
	public static void onResume(Context context) {
		com.stats.agent.PageTracker.onResume(context);
	}

	public static void onPause(Context context) {
		com.stats.agent.PageTracker.onPause(context);
	}
}
