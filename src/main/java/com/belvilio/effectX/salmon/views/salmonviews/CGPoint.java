/*
 * Point subclass that also copies the given coordinates into its own posX and posY fields.
 */
package com.belvilio.effectX.salmon.views.salmonviews;

import android.graphics.Point;

public class CGPoint extends Point {
	public int posX;
	public int posY;
	public CGPoint(int posX, int posY) {
		super(posX, posY);
		this.posX = posX;
		this.posY = posY;
	}
}
