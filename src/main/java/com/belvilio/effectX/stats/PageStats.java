package com.belvilio.effectX.stats;

import com.belvilio.effectX.statistics.StatisticsReporter;

/** The page statistics under the name the reader's opening uses: handed to StatisticsReporter. */
public class PageStats {
	public static void logPage(String magazine, String name, String column, String title, String page) {
		StatisticsReporter.onPageView(magazine, name, column, title, page);
	}

	public static void logPageV300(String magazine, String name, String column, String title, String page) {
		// Sends the same page_view event as logPage.
		StatisticsReporter.onPageViewV300(magazine, name, column, title, page);
	}
}
