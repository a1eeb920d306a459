/*
 * Receives the result of sending feedback. On success it thanks the user and closes FeedbackAct
 * with a slide-out animation. On cancel or error it makes the send controls usable again.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.R;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.view.MessageToast;

/** The end of a feedback send: thanks and closes the screen, or lets the user send again. */
class FeedbackSendListener implements CommentSender.Listener {
	private final FeedbackAct host;

	FeedbackSendListener(FeedbackAct host) {
		this.host = host;
	}

	@Override
	public void success(String str) {
		MessageToast toast = new MessageToast(AppConfig.context, 4);
		toast.setText("感谢您的反馈");
		toast.show();
		host.finish();
		// This is called right after finish so that the closing screen uses these animations.
		host.overridePendingTransition(R.anim.stand, R.anim.push_right_out);
	}

	@Override
	public void dialogCancel() {
		enableButtons();
	}

	@Override
	public void error() {
		enableButtons();
	}

	/**
	 * Makes the send button and the detail container both clickable and focusable again, so
	 * another send can be started.
	 */
	private void enableButtons() {
		host.sendButton.setClickable(true);
		host.sendButton.setFocusable(true);
		host.feedbackDetailContainer.setClickable(true);
		host.feedbackDetailContainer.setFocusable(true);
	}
}
