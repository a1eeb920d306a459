/*
 * Wraps one download request so it can run later on a worker thread; run passes the entries and
 * executor on to the service's startDownload.
 */
package phone.com.mediapad.service;

import java.util.List;
import java.util.concurrent.ExecutorService;

/** Starts one "add_to_download" request of OfflineService off the main thread. */
class DownloadStarter implements Runnable {
	private final OfflineService service;
	private final List entries;
	private final ExecutorService executor;

	DownloadStarter(OfflineService service, int startId, List entries, ExecutorService executor) {
		this.service = service;
		this.entries = entries;
		this.executor = executor;
	}

	@Override
	public void run() {
		service.startDownload(1, entries, executor);
	}
}
