package com.belvilio.effectX.salmon.SalmonJiemaView;

/** A tap on the shown view reveals the first view again. */
class AnimationEndListener extends ItemAdapter {
	AnimationEndListener(SalmonJiemaView view) {
		// back = true swaps the roles of the primary and secondary views.
		super(view, true);
	}
}
