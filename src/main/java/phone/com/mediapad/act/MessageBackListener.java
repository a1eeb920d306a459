/*
 * Click handler that finishes MessageAct when its back button is pressed.
 */
package phone.com.mediapad.act;

import android.view.View;

/** MessageAct's back button. */
class MessageBackListener implements View.OnClickListener {
	private final MessageAct act;

	MessageBackListener(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.finish();
	}
}
