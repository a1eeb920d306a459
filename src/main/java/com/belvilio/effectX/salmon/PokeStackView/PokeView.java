/*
 * Holds the state of one poke for PokeStackView: its image, its index and stack position, its
 * animation delay and its title.
 */
package com.belvilio.effectX.salmon.PokeStackView;

import android.content.Context;

import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.UIView;

public class PokeView extends UIView {

	public UIImageView image;
	public int index;
	public int stackPosition;
	public int delay;
	public String title;

	public PokeView(Context context) {
		super(context);
	}
}
