package phone.com.mediapad.act;

import phone.com.mediapad.helper.CommentSender;

/** The inline comment was sent: clear and close the input and load the comments again; else say why. */
final class SendResultListener implements CommentSender.ResultListener {
	private final DiscussAct act;

	SendResultListener(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void onResult(boolean success, String msg) {
		// The message is shown on failure too; only success clears, closes and reloads.
		act.commentSender.showMessage(msg, true);
		if (success) {
			act.contentEdit.setText("");
			// Acts like a tap on the cancel view, which closes the input.
			act.onClick(act.cancelContainer);
			act.refreshData();
		}
	}
}
