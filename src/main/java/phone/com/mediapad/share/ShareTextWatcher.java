/*
 * Keeps the share screen's character counter and send button in step with the text after each
 * edit. It stores the length in the activity's contentLength, which is shared state that other
 * code may read.
 */
package phone.com.mediapad.share;

import android.text.Editable;
import android.text.TextWatcher;

/** Counts the share's text against 140 characters; too long or empty text cannot be sent. */
class ShareTextWatcher implements TextWatcher {
	private final ShareActivity activity;

	ShareTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.contentLength = s.toString().length();
		// The limit is 140 characters, as counted by String.length(). For example, 145 characters
		// shows the over-limit message with 5 and 145/140, and turns send off whatever the text
		// holds.
		if (activity.contentLength > 140) {
			activity.contentCounter.setText("超出 " + (activity.contentLength - 140) + " ("
					+ activity.contentLength + "/140) 个字符");
			activity.titleBar.setRightEnabled(false);
		} else {
			activity.contentCounter.setText(activity.contentLength + "/140");
			activity.titleBar.setRightEnabled(s.toString().trim().length() > 0);
			// Text of only whitespace leaves send off and replaces the count with a prompt.
			if (s.toString().trim().length() <= 0) {
				activity.contentCounter.setText("说点什么吧...");
			}
		}
	}
}
