/*
 * Starts an issue's download on whatever thread runs it, handing the pages, the issue, the job
 * executor and the page count to the service.
 */
package standard.com.mediapad.service;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.util.List;
import java.util.concurrent.ExecutorService;

/** Starts an issue's download off the main thread. */
class DownloadStartTask implements Runnable {
	final DownloadService service;
	final int startId;
	final List<Content> entries;
	final Magazine entry;
	final ExecutorService executor;
	final int total;

	DownloadStartTask(DownloadService service, int startId, List<Content> entries, Magazine entry, ExecutorService executor, int total) {
		this.service = service;
		this.startId = startId;
		this.entries = entries;
		this.entry = entry;
		this.executor = executor;
		this.total = total;
	}

	@Override
	public void run() {
		// total is the issue's full page count, while entries may hold only the pages still to
		// fetch.
		service.startDownload(1, entries, entry, executor, total);
	}
}
