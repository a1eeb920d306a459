/*
 * Ignores the dialog and which button was pressed; any click sent here goes straight to the
 * button's openUrl.
 */
package com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafari;

import android.content.DialogInterface;

/** The reader agreed: the URL opens. */
class ConfirmOpenUrlListener implements DialogInterface.OnClickListener {
	private final SalmonButtonOpenURLinSafari button;

	ConfirmOpenUrlListener(SalmonButtonOpenURLinSafari button) {
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		button.openUrl();
	}
}
