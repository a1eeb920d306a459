package phone.com.mediapad.act;

/** Brings the given minute ("00" to "59") to the centre of the list. */
class TimeListDelayedRunnable implements Runnable {
	private final TimeChoosingAct act;
	private final String minute;

	TimeListDelayedRunnable(TimeChoosingAct act, String minute) {
		this.act = act;
		this.minute = minute;
	}

	@Override
	public void run() {
		// A null minute means "00"; text that is not a number throws.
		int index = minute == null ? 0 : Integer.parseInt(minute);
		// Skips the header rows; using the header's height as the top offset puts the row at the
		// centre.
		act.timeList.setSelectionFromTop(index + act.timeList.getHeaderViewsCount(), act.headerView.getHeight());
	}
}
