package com.belvilio.effectX.salmon.GridScrollView;

import java.util.ArrayList;

/** What a GridScrollView shows (from the page's JSON): its items, each a dictionary of a cell (pictures, title, page to jump to). */
public class ButtonStyle {
	/**
	 * An untyped list of per-cell dictionaries.
	 */
	public ArrayList items;
}
