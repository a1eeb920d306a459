package com.belvilio.effectX.salmon.GridScrollView;

import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/**
 * A cell's slide ended: it takes its place (and grid slot); once no cell of the grid slides any
 * more, the cells off the grid are taken back and the empty slots filled.
 */
class ItemAdapter extends AnimationEndAdapter {
	private final GridCell cell;

	ItemAdapter(GridCell cell) {
		this.cell = cell;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Lets the last cell to finish know that it is the last.
		cell.animationRunning = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cell.animationRunning = false;
		cell.clearAnimation();
		cell.applyLayout(cell.params);
		GridScrollView grid = (GridScrollView) cell.scrollView;
		// Every cell but the last to end returns here, so collection and refill run once per
		// slide.
		for (Object other : grid.cells) {
			if (((GridCell) other).animationRunning) {
				return;
			}
		}
		grid.collectOffscreen(cell.horizontal, cell.mvoingLeft, cell.movingUp);
		// The last cell's direction stands for the whole slide.
		grid.refill(cell, cell.horizontal, cell.mvoingLeft, cell.movingUp);
	}
}
