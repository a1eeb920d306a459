package com.belvilio.effectX.salmon.act;

import android.view.View;

/** A tap on a thumbnail shows its photo (the index is the thumbnail's tag). */
class ThumbnailItemClickListener implements View.OnClickListener {
	private final PhotoViewNewAct act;

	ThumbnailItemClickListener(PhotoViewNewAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// Each thumbnail's tag must be an Integer page index, or this cast fails.
		act.pager.setCurrentItem((Integer) v.getTag());
	}
}
