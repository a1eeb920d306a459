package com.belvilio.effectX.stats;

import com.belvilio.effectX.statistics.StatisticsReporter;

/** The page views of StatisticsReporter under the name the older reader used. */
public class PageStats {
	public static void logPage(String magazine, String issue, String album, String title, String page) {
		StatisticsReporter.onPageView(magazine, issue, album, title, page);
	}

	public static void logPageV300(String magazine, String issue, String column, String title, String page) {
		StatisticsReporter.onPageViewV300(magazine, issue, column, title, page);
	}
}
