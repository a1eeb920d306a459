package com.belvilio.effectX.salmon.SalmonInfiniteView;

import java.util.ArrayList;

/** What a SalmonInfiniteView pages through without end (from the page's JSON): the names of its pictures. */
public class StartFrameClickListener {
	/**
	 * The names are relative to the page's folder; an empty list gives no pages.
	 */
	public ArrayList items;
}
