package phone.com.mediapad.act;

import phone.com.mediapad.view.MessageToast;

/** Tells the user there is no network, and ends the refresh. */
class MessageNoNetworkRunnable implements Runnable {
	private final MessageAct act;

	MessageNoNetworkRunnable(MessageAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// Ends the pull first so the list does not stay in its refreshing state.
		act.listView.onRefreshComplete();
		MessageToast toast = new MessageToast(act, 4);
		toast.setText("No network");
		toast.show();
	}
}
