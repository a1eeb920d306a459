package phone.com.mediapad.act;

import phone.com.mediapad.view.MessageToast;

/** Tells the user that more messages are loading. */
class MessageLoadingRunnable implements Runnable {
	private final MessageAct act;

	MessageLoadingRunnable(MessageAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// Style 4, the same the inbox's no-network notice uses.
		MessageToast toast = new MessageToast(act, 4);
		toast.setText("Loading more messages…");
		toast.show();
	}
}
