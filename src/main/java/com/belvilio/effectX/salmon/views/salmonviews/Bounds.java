package com.belvilio.effectX.salmon.views.salmonviews;

/** A rectangle of a page: its top-left corner (origin, also topLeft), its size and its bottom-right corner. */
public class Bounds {
	public final CGPoint origin;
	public final CGPoint topLeft;
	public final CGSize size;
	public final CGPoint bottomRight;

	public Bounds(int x, int y, int width, int height) {
		origin = new CGPoint(x, y);
		// The same CGPoint instance as origin.
		topLeft = origin;
		size = new CGSize(width, height);
		// For x 10, y 20 and size 30x40, the bottom-right corner is (40, 60).
		bottomRight = new CGPoint(x + width, y + height);
	}
}
