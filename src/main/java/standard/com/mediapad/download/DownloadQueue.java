package standard.com.mediapad.download;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.util.List;

/** Where an issue's pages are queued for download (the download manager). */
public interface DownloadQueue {
	/**
	 * contents are the pages still to fetch; total counts all the issue's pages.
	 */
	void enqueue(Magazine magazine, List<Content> contents, int index, int total);
}
