package com.belvilio.effectX.statistics;

import com.belvilio.mmutils.SyncLocks;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Usage statistics of the effect pages, sent through the analytics agent as "effect" events. */
public class StatisticsReporter {
	public static void report(String name, String category, String event) {
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("name", name);
		attributes.put("category", category);
		attributes.put("event", event);
		MobclickAgent.onEvent(SyncLocks.getContext(), "effect", attributes);
	}

	// issue 12
	/** A screen shown and left (the analytics agent's resume and pause). */
	public static void onActivityStart(android.app.Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void onActivityStop(android.app.Activity activity) {
		MobclickAgent.onPause(activity);
	}

	public static void activityStarted(android.app.Activity activity) {
		onActivityStart(activity);
	}

	public static void activityStopped(android.app.Activity activity) {
		onActivityStop(activity);
	}

	/** A page of an issue read: its magazine, issue, album (or column), title and page number, as a "page_view" event. */
	public static void onPageView(String magazine, String issue, String album, String title, String page) {
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("magazine", magazine);
		attributes.put("issue", issue);
		attributes.put("album", album);
		attributes.put("title", title);
		attributes.put("page", page);
		MobclickAgent.onEvent(SyncLocks.getContext(), "page_view", attributes);
	}

	/** The same for the 300 edition, whose pages name their column. */
	public static void onPageViewV300(String magazine, String issue, String column, String title, String page) {
		onPageView(magazine, issue, column, title, page);
	}

	public static void reportPageView(String magazine, String issue, String album, String title, String page) {
		onPageView(magazine, issue, album, title, page);
	}
}
