/*
 * Toggles one SalmonMultipleAudiosButton's sound through the shared ItemAdapter, which stops any
 * other button's sound before a new one starts.
 */
package com.belvilio.effectX.salmon.SalmonMultipleAudiosButton;

import android.view.View;

/** A tap plays the button's sound, or stops it when it plays. */
class ItemClickListener implements View.OnClickListener {
	private final SalmonMultipleAudiosButton button;

	ItemClickListener(SalmonMultipleAudiosButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (button.playing) {
			ItemAdapter.stop();
			return;
		}
		button.reportEvent();
		String path = button.audioSource.path;
		ItemAdapter.play(button.sessionId, button, path.indexOf("http://") >= 0 || path.indexOf("https://") >= 0 ? path : button.resolvePath(path));
	}
}
