/*
 * Moves a cell by the raw screen distance since the last event and keeps where the drag began in
 * view.startPoint. On release the cell's centre is tested against the frames of the entries it may
 * fill. A hit hands the entry and cells to the view and plays the effect; a miss puts the cell
 * back at its start and animates it there.
 */
package com.belvilio.effectX.salmon.MoveEffectView;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;

/**
 * Drags a cell. Dropped with its centre on the place it belongs to (the entry whose previousCell
 * it is), it leaves and that place's cell moves in from where it was dropped (playEffect);
 * dropped anywhere else, it slides back.
 */
class DragTouchListener implements View.OnTouchListener {
	private final MoveEffectView view;

	DragTouchListener(MoveEffectView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MoveEffectCellView cell = (MoveEffectCellView) v;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) cell.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.dragCell = cell;
			// The start frame is where a miss sends the cell back to.
			view.startPoint = new Bounds(params.x, params.y, params.width, params.height);
			// The last raw touch point, rounded to whole pixels.
			view.position = new CGPoint(Math.round(event.getRawX()), Math.round(event.getRawY()));
			cell.bringToFront();
			view.controller.setPagingLocked(true);
			break;
		case MotionEvent.ACTION_MOVE:
			params.x += Math.round(event.getRawX()) - view.position.x;
			params.y += Math.round(event.getRawY()) - view.position.y;
			view.position = new CGPoint(Math.round(event.getRawX()), Math.round(event.getRawY()));
			cell.setLayoutParams(params);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.controller.setPagingLocked(false);
			CGPoint centre = new CGPoint(params.x + params.width / 2, params.y + params.height / 2);
			for (Object item : view.entries) {
				MoveEntry entry = (MoveEntry) item;
				// Only an entry whose previousCell is this cell, and which has a frame, can take
				// it.
				if (entry.previousCell == cell && entry.bounds != null && UIView.containsPoint(entry.bounds, centre)) {
					view.currentEntry = entry;
					view.movingCell = entry.cell;
					view.pendingView = cell;
					// The drop point replaces the start frame, so the effect begins where the cell
					// was let go.
					view.startPoint = new Bounds(params.x, params.y, params.width, params.height);
					view.playEffect();
					return true;
				}
			}
			// The cell is placed at its start at once, and the animation offsets it from the drop
			// point back to zero over 300 ms, so it looks as if it slides home.
			TranslateAnimation back = new TranslateAnimation(params.x - view.startPoint.origin.x, 0, params.y - view.startPoint.origin.y, 0);
			back.setDuration(300);
			cell.setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, params.height, view.startPoint.origin.x, view.startPoint.origin.y));
			cell.startAnimation(back);
			break;
		}
		return true;
	}
}
