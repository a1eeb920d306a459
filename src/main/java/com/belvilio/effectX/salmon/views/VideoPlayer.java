package com.belvilio.effectX.salmon.views;

import android.media.MediaPlayer;

import com.belvilio.effectX.statistics.StatisticsReporter;

/**
 * The media player of a page video; it knows the magazine, issue, page, page title and file of
 * the video, and reports each start of playback with them.
 */
class VideoPlayer extends MediaPlayer {
	final String magazineId, issueId, pageId, title, fileName;
	/** Whether prepare has finished, so that playback may start. */
	volatile boolean prepared;

	VideoPlayer(String magazineId, String issueId, String pageId, String title, String fileName) {
		this.magazineId = magazineId;
		this.issueId = issueId;
		this.pageId = pageId;
		this.title = title;
		this.fileName = fileName;
	}

	@Override
	public void start() {
		super.start();
		// Reported only after super.start returns, so a start that throws is not counted. For
		// magazine m1, issue 3 and page 12 the category is "m1:3:12".
		StatisticsReporter.report(title, magazineId + ":" + issueId + ":" + pageId, "video:" + fileName);
	}
}
