package phone.com.mediapad.merge;

/** Tells the user a short notice, from the cell's handler. */
class ToastTask implements Runnable {
	private final CommonCell cell;
	private final String text;

	ToastTask(CommonCell cell, String text) {
		this.cell = cell;
		this.text = text;
	}

	/**
	 * Any thread may run this. The toast itself is posted to the cell's handler so it is shown on
	 * that handler's looper thread.
	 */
	@Override
	public void run() {
		cell.handler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(cell.context, text, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
