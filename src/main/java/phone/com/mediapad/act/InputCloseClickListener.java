/*
 * Click handler for DiscussInputAct's close button.
 */
package phone.com.mediapad.act;

import android.view.KeyEvent;
import android.view.View;

/** Close: the same as the back key. */
final class InputCloseClickListener implements View.OnClickListener {
	private final DiscussInputAct act;

	InputCloseClickListener(DiscussInputAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// A made-up ACTION_DOWN event for KEYCODE_BACK goes through the act's own onKeyDown, so a
		// click does whatever that handler does on back.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
