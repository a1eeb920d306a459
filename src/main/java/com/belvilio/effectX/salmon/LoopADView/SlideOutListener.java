package com.belvilio.effectX.salmon.LoopADView;

import android.view.View;

/** The picture slid out: it goes to the bottom and the one under it is shown; the neighbours, the dots and the tag follow. */
class SlideOutListener extends SlideInListener {
	SlideOutListener(LoopADView view, View page) {
		// Passing true makes the end handler move the picture to the bottom.
		super(view, page, true);
	}
}
