package com.belvilio.effectX.salmon.FloatingChangeView;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.UILabel.UILabel;

import java.util.ArrayList;

/** What a FloatingChangeView shows (filled from the page's JSON): the pictures, the first shown, its buttons and label. */
public class ChangeModel {
	public ArrayList<String> paths;
	/**
	 * The index in paths of the picture shown first.
	 */
	public int index;
	public SalmonButton prevButton;
	public SalmonButton nextButton;
	public UIImageView firstView;
	public UILabel pageLabel;
}
