package phone.com.mediapad.act;

/** MessageAct's first load: the inbox's first page, shown as a refresh. */
class MessageStartupRunnable implements Runnable {
	private final MessageAct act;

	MessageStartupRunnable(MessageAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// Takes the same path as a pull, so the first load ends the same way.
		act.refresh();
	}
}
