package phone.com.mediapad.merge;

/** Tells the user: "No offline content to download". */
class NoOfflineDataTask implements Runnable {
	private final CommonCell cell;

	NoOfflineDataTask(CommonCell cell) {
		this.cell = cell;
	}

	@Override
	public void run() {
		cell.handler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(cell.context, "No offline content to download", android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
