package phone.com.mediapad.merge;

/** Tells the user: "Downloading the offline content…". */
class DownloadStartTask implements Runnable {
	private final CommonCell cell;

	DownloadStartTask(CommonCell cell) {
		this.cell = cell;
	}

	@Override
	public void run() {
		cell.handler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(cell.context, "Downloading the offline content…", android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
