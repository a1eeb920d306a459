package com.belvilio.effectX.statistics;

import com.belvilio.mmutils.SyncLocks;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Usage statistics of the effect pages, sent through the analytics agent as "effect" events. */
public class StatisticsReporter {
	public static void report(String name, String category, String event) {
		// For a video start, name is the page title, category is "m1:3:12" and event is "video:"
		// plus the file name.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("name", name);
		attributes.put("category", category);
		attributes.put("event", event);
		// The context comes from SyncLocks, so callers do not pass one.
		MobclickAgent.onEvent(SyncLocks.getContext(), "effect", attributes);
	}

	/** A screen of the reader is shown / left (the agent's page visits). */
	public static void onActivityStart(android.app.Activity activity) {
		// Must be paired with onActivityStop for the same activity, or the visit is not counted.
		MobclickAgent.onResume(activity);
	}

	public static void onActivityStop(android.app.Activity activity) {
		MobclickAgent.onPause(activity);
	}

	/** A page of an issue is shown: the issue, its name, the album (column), the page's title and number. */
	public static void onPageView(String magazine, String name, String column, String title, String page) {
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("magazine", magazine);
		attributes.put("name", name);
		attributes.put("column", column);
		attributes.put("title", title);
		attributes.put("page", page);
		MobclickAgent.onEvent(SyncLocks.getContext(), "page_view", attributes);
	}

	/** The same in the 3.0 edition. */
	public static void onPageViewV300(String magazine, String name, String column, String title, String page) {
		// The same "page_view" event as onPageView, so the two editions cannot be told apart.
		onPageView(magazine, name, column, title, page);
	}

	public static void activityStarted(android.app.Activity activity) {
		onActivityStart(activity);
	}

	public static void activityStopped(android.app.Activity activity) {
		onActivityStop(activity);
	}

	/**
	 * The same as onPageView: issue goes in as name and album as column.
	 */
	public static void reportPageView(String magazine, String issue, String album, String title, String page) {
		onPageView(magazine, issue, album, title, page);
	}
}
