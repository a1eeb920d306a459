package com.belvilio.effectX.salmon.act;

import android.view.KeyEvent;
import android.view.View;

/** The gallery's exit button leaves it as the back key does. */
class NewExitClickListener implements View.OnClickListener {
	private final PhotoViewNewAct act;

	NewExitClickListener(PhotoViewNewAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// Goes through the activity's own back-key handling, so both ways out do the same.
		act.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
