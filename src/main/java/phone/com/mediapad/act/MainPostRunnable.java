package phone.com.mediapad.act;

/** The main screen has been laid out for the first time: its first start is over. */
class MainPostRunnable implements Runnable {
	private final MainActivity activity;

	MainPostRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Clears the first-start mark only after the first layout.
		MainActivity.clearFirstStart(activity);
	}
}
