package com.belvilio.effectX.salmon.OverturnAnimationView;

/** Ends a turn about the horizontal axis to 90 degrees (case 3): the other face turns in from -90 degrees. */
class ButtonStyle extends FlipEndListener {
	ButtonStyle(ViewSwitcherWithAnimation switcher, int index) {
		// At -90, the new face enters from the side opposite the one the old face left.
		super(switcher, index, -90, false);
	}
}
