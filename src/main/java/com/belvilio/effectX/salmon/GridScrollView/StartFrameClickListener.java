/*
 * Tracks a drag over the grid in fields of the grid itself, which the cells and other listeners
 * share: the press point and time, the last point, each event's delta, the axis lock and the
 * touched cell. Every event goes to the gesture detector first. The reader's paging stays locked
 * from a press on a cell until release.
 */
package com.belvilio.effectX.salmon.GridScrollView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Drags the grid: the touched cell's row follows a sideways drag, its column an up or down one
 * (the first clear move decides); on release the cells snap to the nearest slots.
 */
class StartFrameClickListener implements View.OnTouchListener {
	private final GridScrollView grid;
	private final GestureDetector detector;

	StartFrameClickListener(GridScrollView grid, GestureDetector detector) {
		this.grid = grid;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			grid.touchDownX = grid.touchX = event.getX();
			grid.touchDownY = grid.touchY = event.getY();
			grid.touchStartTime = grid.lastTouchTime = event.getEventTime();
			grid.horizontalLock = grid.verticalLock = false;
			grid.selectedCell = null;
			for (Object item : grid.cells) {
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) ((GridCell) item).getLayoutParams();
				// The hit test uses each cell's layout position with the right and bottom edges
				// left out; where cells overlap, the last one in the list wins.
				if (event.getX() >= p.x && event.getX() < p.x + p.width && event.getY() >= p.y && event.getY() < p.y + p.height) {
					grid.selectedCell = (GridCell) item;
				}
			}
			grid.controller.setPagingLocked(grid.selectedCell != null);
			return grid.selectedCell != null;
		case MotionEvent.ACTION_MOVE:
			if (grid.selectedCell == null) {
				return false;
			}
			// The delta is taken from the previous event, not from the press, so each move shifts
			// the cells by just the step made since then.
			grid.deltaX = event.getX() - grid.touchX;
			grid.deltaY = event.getY() - grid.touchY;
			if (!grid.horizontalLock && !grid.verticalLock) {
				float dx = Math.abs(event.getX() - grid.touchDownX), dy = Math.abs(event.getY() - grid.touchDownY);
				// The axis is picked against the press point once the finger has moved 10 pixels:
				// dx 12 and dy 5 lock the row, and a tie also locks the row.
				if (Math.max(dx, dy) < 10) {
					return true;
				}
				grid.horizontalLock = dx >= dy;
				grid.verticalLock = !grid.horizontalLock;
			}
			// A plain tap never reaches this point, so scrolling stays false and release does no
			// snap.
			grid.scrolling = true;
			for (Object item : grid.cells) {
				GridCell cell = (GridCell) item;
				// Only cells in the touched cell's row, or in its column, move.
				if (grid.horizontalLock && cell.row == grid.selectedCell.row) {
					cell.moveBy(Math.round(grid.deltaX), 0, true, false, grid.deltaX < 0, false);
				} else if (grid.verticalLock && cell.column == grid.selectedCell.column) {
					cell.moveBy(0, Math.round(grid.deltaY), false, false, false, grid.deltaY < 0);
				}
			}
			grid.touchX = event.getX();
			grid.touchY = event.getY();
			grid.lastTouchTime = event.getEventTime();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			grid.controller.setPagingLocked(false);
			if (grid.selectedCell != null && grid.scrolling) {
				// Snaps along the axis that was locked.
				GridScrollView.snapToGrid(grid, grid.horizontalLock);
			}
			grid.scrolling = false;
			return true;
		}
		return false;
	}
}
