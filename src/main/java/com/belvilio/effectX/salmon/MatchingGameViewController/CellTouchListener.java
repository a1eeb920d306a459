/*
 * Moves a picture with the finger by the raw screen distance since the last event, then places it
 * on release by where its centre lies. The reader's paging is locked for the whole drag, and
 * touches are ignored once the game is matched.
 */
package com.belvilio.effectX.salmon.MatchingGameViewController;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Drags a picture to be matched. Dropped with its centre on a target frame it takes that frame;
 * dropped anywhere else it goes back to its own place.
 */
class CellTouchListener implements View.OnTouchListener {
	private final MatchingGameViewController game;
	/**
	 * Raw screen point of the previous event.
	 */
	private float lastX;
	private float lastY;

	CellTouchListener(MatchingGameViewController game) {
		this.game = game;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (game.matched) {
			return false;
		}
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.bringToFront();
			game.controller.setPagingLocked(true);
			break;
		case MotionEvent.ACTION_MOVE:
			params.x += Math.round(event.getRawX() - lastX);
			params.y += Math.round(event.getRawY() - lastY);
			v.setLayoutParams(params);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			game.controller.setPagingLocked(false);
			// The centre of the dropped picture: x 100 with width 60 gives cx 130.
			int cx = params.x + params.width / 2, cy = params.y + params.height / 2;
			// The view's tag is the index of its own cell in game.cells, and that cell's select
			// place is the fallback.
			MatchingGameViewController.MatchCell own = (MatchingGameViewController.MatchCell) game.cells.get((Integer) v.getTag());
			int x = own.selectLeft, y = own.selectTop;
			// Any cell's target frame may take the picture, bounds included; where frames overlap,
			// the last one wins.
			for (Object item : game.cells) {
				MatchingGameViewController.MatchCell cell = (MatchingGameViewController.MatchCell) item;
				if (cx >= cell.rightLeft && cx <= cell.rightLeft + cell.rightWidth && cy >= cell.rightTop && cy <= cell.rightTop + cell.rightHeight) {
					x = cell.rightLeft;
					y = cell.rightTop;
				}
			}
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, params.height, x, y));
			break;
		}
		// This is stored after every event, the press too, so the first move measures from the
		// press.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
