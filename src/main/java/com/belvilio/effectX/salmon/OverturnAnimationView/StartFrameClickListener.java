package com.belvilio.effectX.salmon.OverturnAnimationView;

/** Ends a turn about the vertical axis to 90 degrees (case 1): the other face turns in from -90 degrees. */
class StartFrameClickListener extends FlipEndListener {
	StartFrameClickListener(ViewSwitcherWithAnimation switcher, int index) {
		// The value -90 mirrors case 2's 90, so the two turns go opposite ways.
		super(switcher, index, -90, true);
	}
}
