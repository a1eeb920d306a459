package phone.com.mediapad.act;

import android.view.KeyEvent;
import android.view.View;

/** The back button of the link page: the same as the back key. */
class EntryBackClickListener implements View.OnClickListener {
	private final EntryHrefAct activity;

	EntryBackClickListener(EntryHrefAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Goes through onKeyDown so the button and the back key share one path.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
