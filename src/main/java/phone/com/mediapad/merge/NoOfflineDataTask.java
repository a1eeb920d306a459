package phone.com.mediapad.merge;

/** Tells the user: "No offline content to download". */
class NoOfflineDataTask extends ToastTask {
	NoOfflineDataTask(CommonCell cell) {
		// Passes the cell and this fixed text to ToastTask.
		super(cell, "No offline content to download");
	}
}
