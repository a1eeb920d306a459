package com.belvilio.effectX.salmon.MMRoundRollImageView;

import android.view.View;

/** A tap on the hotspot stops the rolling pictures, or starts them again. */
class ItemClickListener implements View.OnClickListener {
	private final MMRoundRollImageView view;

	ItemClickListener(MMRoundRollImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The same tap toggles, so this flag must be kept in step with the rolling.
		if (view.rolling) {
			view.stopRolling();
		} else {
			view.openPhotoView();
		}
	}
}
