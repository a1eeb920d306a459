package phone.com.mediapad.act;

import android.app.Activity;

import phone.com.mediapad.helper.CommentSender;

/** The comment was sent: back to the comments (which load again); else say why and stay. */
final class InputSendResultListener implements CommentSender.ResultListener {
	private final DiscussInputAct act;

	InputSendResultListener(DiscussInputAct act) {
		this.act = act;
	}

	@Override
	public void onResult(boolean success, String msg) {
		// The message shows in both cases; on failure the screen stays.
		act.commentSender.showMessage(msg, true);
		if (success) {
			// RESULT_OK lets the comments screen load again.
			act.setResult(Activity.RESULT_OK);
			act.finish();
		}
	}
}
