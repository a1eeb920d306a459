package phone.com.mediapad.merge;

/** Tells the user: "The offline content is up to date". */
class DownloadFinishTask implements Runnable {
	private final CommonCell cell;

	DownloadFinishTask(CommonCell cell) {
		this.cell = cell;
	}

	@Override
	public void run() {
		cell.handler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(cell.context, "The offline content is up to date", android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
