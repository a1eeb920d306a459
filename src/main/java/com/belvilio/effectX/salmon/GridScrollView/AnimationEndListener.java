package com.belvilio.effectX.salmon.GridScrollView;

/** The grid that a GridCell moves in: it places the cell in its row or column and takes back the cells moved off the grid. */
interface AnimationEndListener {
	void placeCell(GridCell cell, boolean horizontal);

	/**
	 * The direction flags tell which cells left the grid and on which side.
	 */
	void collectOffscreen(boolean horizontal, boolean movingLeft, boolean movingUp);
}
