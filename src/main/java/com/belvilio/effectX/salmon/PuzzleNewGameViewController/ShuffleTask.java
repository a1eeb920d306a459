package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.TimerTask;

/**
 * Each tick (on the main thread) shows the next piece of the board's serpentine order; after the
 * last the timer stops and the pieces scatter, and the game begins.
 */
class ShuffleTask extends TimerTask {
	private final Puzzle puzzle;

	ShuffleTask(Puzzle puzzle, byte unused) {
		this.puzzle = puzzle;
	}

	@Override
	public void run() {
		// The timer thread posts the work to the handler, so the views change on the main thread.
		puzzle.handler.post(new Runnable() {
			public void run() {
				if (puzzle.ticks < puzzle.pieceOrder.size()) {
					View piece = (View) puzzle.pieceOrder.get(puzzle.ticks++);
					piece.setVisibility(View.VISIBLE);
					AlphaAnimation show = new AlphaAnimation(0f, 1f);
					show.setDuration(puzzle.period);
					piece.startAnimation(show);
				} else if (puzzle.ticks == puzzle.pieceOrder.size()) {
					puzzle.ticks++;
					puzzle.cancelTasks();
					puzzle.scatterPieces();
				}
			}
		});
	}
}
