package com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafari;

import android.view.View;

/** A tap opens the button's URL (after asking, when the button has a title). */
class OpenUrlClickListener implements View.OnClickListener {
	private final SalmonButtonOpenURLinSafari button;

	OpenUrlClickListener(SalmonButtonOpenURLinSafari button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The event is reported on every tap, before and regardless of the answer to the
		// confirmation.
		button.reportEvent();
		SalmonButtonOpenURLinSafari.confirmAndOpenUrl(button);
	}
}
