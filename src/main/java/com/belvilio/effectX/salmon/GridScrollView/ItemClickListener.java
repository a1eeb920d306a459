package com.belvilio.effectX.salmon.GridScrollView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belvilio.effect.bean.Content;

/** A tap on a cell that leads to a page jumps there: the page at its index in the story of its title (from the first page when no story has that title). */
class ItemClickListener extends GestureDetector.SimpleOnGestureListener {
	private final GridScrollView grid;

	ItemClickListener(GridScrollView grid, Context context, View view) {
		this.grid = grid;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		GridCell cell = grid.selectedCell;
		// With no cell, no link or no page controller, the tap is not consumed.
		if (cell == null || cell.jumpToPage == null || grid.controller.getPageController() == null) {
			return false;
		}
		// Stays 0 when storyTitle is null or no story matches it, so pageIndex then counts from
		// the first page.
		int start = 0;
		for (int i = 0; i < grid.controller.getContents().size(); i++) {
			if (cell.jumpToPage.storyTitle != null && cell.jumpToPage.storyTitle.equals(grid.controller.getContent(i).getStoryTitle())) {
				start = i;
				break;
			}
		}
		// For example, a story starting at page 12 with pageIndex 3 jumps to page 15.
		grid.controller.getPageController().jumpToIndex(grid.controller, start + cell.jumpToPage.pageIndex);
		return true;
	}
}
