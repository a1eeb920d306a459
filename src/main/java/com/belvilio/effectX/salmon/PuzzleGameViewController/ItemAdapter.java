package com.belvilio.effectX.salmon.PuzzleGameViewController;

import com.belvilio.effect.helper.EffectHelper;

/** A shake of the device scatters the puzzle's pieces again, while the board is not paused. */
class ItemAdapter implements EffectHelper.Callback {
	private final PuzzleGameViewController game;

	ItemAdapter(PuzzleGameViewController game) {
		this.game = game;
	}

	@Override
	public void onShake() {
		if (game.puzzle != null && !game.locked) {
			// This is reset with each scatter, so the time counts from the new scatter.
			game.timestamp = System.currentTimeMillis();
			game.puzzle.scatterPieces();
		}
	}
}
