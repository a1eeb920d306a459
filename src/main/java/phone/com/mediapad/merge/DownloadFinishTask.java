package phone.com.mediapad.merge;

/** Tells the user: "The offline content is up to date". */
class DownloadFinishTask extends ToastTask {
	DownloadFinishTask(CommonCell cell) {
		// Passes the cell and this fixed text to ToastTask.
		super(cell, "The offline content is up to date");
	}
}
