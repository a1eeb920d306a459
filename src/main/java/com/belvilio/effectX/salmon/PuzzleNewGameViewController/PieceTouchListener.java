/*
 * Handles touches on each puzzle piece: a press lifts and highlights it, moves shift it by the raw
 * distance since the last event, and a release checks whether its board index matches its stored
 * right index.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.view.MotionEvent;
import android.view.View;

import com.belvilio.effect.R;

/**
 * Drags a piece over the board. Dropped on its own cell it snaps in, straight, and stays there;
 * once every piece is in, the puzzle is solved and the picture's title shows.
 */
class PieceTouchListener implements View.OnTouchListener {
	private final Puzzle puzzle;
	private float lastX;
	private float lastY;

	PieceTouchListener(Puzzle puzzle) {
		this.puzzle = puzzle;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A solved board and pieces already snapped in (tag 1) take no touches, so the event
		// passes on.
		if (puzzle.solved || Integer.valueOf(1).equals(v.getTag(R.id.tag_puzzle_game_piece))) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.clearAnimation();
			v.bringToFront();
			((MyImageView) v).highlight();
			break;
		case MotionEvent.ACTION_MOVE:
			v.offsetLeftAndRight(Math.round(event.getRawX() - lastX));
			v.offsetTopAndBottom(Math.round(event.getRawY() - lastY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((MyImageView) v).unhighlight();
			Object right = v.getTag(R.id.tag_puzzle_game_piece_index_right);
			int index = puzzle.indexOfPiece(v);
			if (right != null && index == (Integer) right) {
				v.setRotation(0);
				puzzle.placePiece(index, v, true);
				v.setTag(R.id.tag_puzzle_game_piece, 1);
				v.setTag(R.id.tag_puzzle_game_piece_index_current, index);
				checkSolved();
			}
			break;
		}
		// The raw position is saved after every event, so the first move after a press is measured
		// from the press point.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	/**
	 * Returns at the first piece not marked as placed; the board counts as solved only when every
	 * piece is marked.
	 */
	private void checkSolved() {
		for (View piece : puzzle.pieces) {
			if (!Integer.valueOf(1).equals(piece.getTag(R.id.tag_puzzle_game_piece))) {
				return;
			}
		}
		puzzle.solved = true;
		puzzle.controller.showBackButton();
	}
}
