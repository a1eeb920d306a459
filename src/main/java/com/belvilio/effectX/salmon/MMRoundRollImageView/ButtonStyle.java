package com.belvilio.effectX.salmon.MMRoundRollImageView;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

/** What a MMRoundRollImageView rolls (from the page's JSON): its pictures and the hotspot that starts and stops it. */
public class ButtonStyle {
	public ArrayList images;
	public UIView hotspotView;
}
