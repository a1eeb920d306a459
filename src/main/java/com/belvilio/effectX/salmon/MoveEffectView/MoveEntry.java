package com.belvilio.effectX.salmon.MoveEffectView;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

/**
 * A place of a MoveEffectView (from the page's JSON): the cell shown there, the cell that is
 * dragged onto it (previousCell), its frame, and the view it hides once that cell arrives.
 */
public class MoveEntry {
	public MoveEffectCellView cell;
	/**
	 * This is compared by identity with the dragged cell.
	 */
	public MoveEffectCellView previousCell;
	/**
	 * It may be null; an entry without bounds never takes a dropped cell.
	 */
	public Bounds bounds;
	public UIView view;
}
