package phone.com.mediapad.act;

import phone.com.mediapad.R;
import phone.com.mediapad.helper.CommentSender;

/** The end of the registration: registered (and logged in), the screen closes with result 1 and so do the steps before it. */
class RegisterResultListener implements CommentSender.Listener {
	private final RegUsernameAct host;

	RegisterResultListener(RegUsernameAct host) {
		this.host = host;
	}

	@Override
	public void success(String str) {
		// Result 1 tells the earlier registration steps to close as well.
		host.setResult(1);
		host.finish();
		host.overridePendingTransition(R.anim.stand, R.anim.push_right_out);
	}

	@Override
	public void dialogCancel() {
	}

	@Override
	public void error() {
		// Makes submit usable again so the user can retry.
		host.submitView.setFocusable(true);
		host.submitView.setClickable(true);
	}
}
