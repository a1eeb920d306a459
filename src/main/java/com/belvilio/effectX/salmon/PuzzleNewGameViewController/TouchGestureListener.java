package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.GestureDetector;

/** The board's gesture detector: the pieces take their own touches (PieceTouchListener), the board none. */
class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * No callbacks are overridden, so every gesture keeps SimpleOnGestureListener's defaults.
	 */
	TouchGestureListener(Puzzle puzzle) {
	}
}
