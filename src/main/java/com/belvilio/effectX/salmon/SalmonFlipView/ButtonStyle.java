package com.belvilio.effectX.salmon.SalmonFlipView;

/** The player stands edge-on (turned to -90 degrees): it is hidden and the front face turns in from 90 degrees. */
class ButtonStyle extends StartFrameClickListener {
	ButtonStyle(SalmonFlipView flipView) {
		// fromDegrees 90 is positive, so this end shows the front face.
		super(flipView, 90);
	}
}
