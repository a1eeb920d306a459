package phone.com.mediapad.merge;

/** Fetches the offline list and starts (or resumes) its download. */
class DownloadResumeTask implements Runnable {
	private final CommonCell cell;

	DownloadResumeTask(CommonCell cell) {
		this.cell = cell;
	}

	@Override
	public void run() {
		// All the work is done by the cell's startDownload.
		cell.startDownload();
	}
}
