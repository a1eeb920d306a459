package phone.com.mediapad.merge;

/** Tells the user: "No network: offline content cannot be fetched". */
class OfflineNoticeTask extends ToastTask {
	OfflineNoticeTask(CommonCell cell) {
		// Passes the cell and this fixed text to ToastTask.
		super(cell, "No network: offline content cannot be fetched");
	}
}
