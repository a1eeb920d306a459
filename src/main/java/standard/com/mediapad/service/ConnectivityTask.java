package standard.com.mediapad.service;

/** On reconnection: the codes are checked now and the timer starts again. */
class ConnectivityTask implements Runnable {
	private final ConnectivityReceiver receiver;

	ConnectivityTask(ConnectivityReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// Checks through the same scheduleCheck the timer uses, so the timer starts over.
		receiver.service.scheduleCheck();
	}
}
