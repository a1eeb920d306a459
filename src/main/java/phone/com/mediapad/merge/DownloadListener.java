/*
 * Turns each progress report of the offline download into an update of the percent the cell shows,
 * run through the cell's handler.
 */
package phone.com.mediapad.merge;

import phone.com.mediapad.net.Downloader;

/** Shows the offline download's progress on the cell. */
class DownloadListener implements Downloader.Callback {
	private final CommonCell cell;

	DownloadListener(CommonCell cell) {
		this.cell = cell;
	}

	@Override
	public void onProgress(final int permille) {
		cell.handler.post(new Runnable() {
			@Override
			public void run() {
				cell.updateDownloadPercent(permille);
			}
		});
	}
}
