/*
 * A mutable pair of integer width and height.
 */
package com.belvilio.effectX.salmon.views.salmonviews;

public class CGSize {
	public int width;
	public int height;

	public CGSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
