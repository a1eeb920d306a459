package phone.com.mediapad.merge;

/** Tells the user: "No network: offline content cannot be fetched". */
class OfflineNoticeTask implements Runnable {
	private final CommonCell cell;

	OfflineNoticeTask(CommonCell cell) {
		this.cell = cell;
	}

	@Override
	public void run() {
		cell.handler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(cell.context, "No network: offline content cannot be fetched", android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
