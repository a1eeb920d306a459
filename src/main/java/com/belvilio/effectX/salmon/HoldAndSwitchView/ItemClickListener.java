package com.belvilio.effectX.salmon.HoldAndSwitchView;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

/**
 * What a HoldAndSwitchView plays (from the page's JSON): the hotspot to hold, the frames shown
 * while it is not held, the frames of the switch, and the frames shown while it stays held.
 */
public class ItemClickListener {
	public UIView hotspotView;
	/**
	 * Raw lists, so element types are not checked at compile time.
	 */
	public ArrayList firstFrames;
	public ArrayList secondFrames;
	public ArrayList thirdFrames;
}
