package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.effectX.util.ImageLoader;

/** The puzzle's picture came later: it is cut into pieces, which shuffle at once when the page is shown. */
class ImageLoadCallback implements ImageLoader.ImageCallback {
	private final Puzzle puzzle;
	private final int mode;

	ImageLoadCallback(Puzzle puzzle, String filename, int mode) {
		this.puzzle = puzzle;
		this.mode = mode;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, View view) {
		// A null or recycled bitmap is ignored, and nothing is cut.
		if (bitmap != null && !bitmap.isRecycled()) {
			puzzle.splitImage(bitmap, mode);
			// The shuffle starts here only if the controller is already animating; otherwise the
			// pieces are only cut.
			if (puzzle.controller != null && puzzle.controller.animating) {
				puzzle.startShuffle();
			}
		}
	}
}
