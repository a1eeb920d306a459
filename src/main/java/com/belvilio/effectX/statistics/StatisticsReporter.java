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
}
