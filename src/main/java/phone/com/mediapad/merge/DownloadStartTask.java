package phone.com.mediapad.merge;

/** Tells the user: "Downloading the offline content…". */
class DownloadStartTask extends ToastTask {
	DownloadStartTask(CommonCell cell) {
		// Passes the cell and this fixed text to ToastTask.
		super(cell, "Downloading the offline content…");
	}
}
