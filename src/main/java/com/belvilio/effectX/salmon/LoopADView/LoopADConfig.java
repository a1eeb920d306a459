package com.belvilio.effectX.salmon.LoopADView;

import java.util.ArrayList;

/**
 * What a LoopADView shows (from the page's JSON): its pictures and, picture by picture, what a tap
 * on it does (a page number to jump to, an effect view whose action runs, or a web address).
 */
public class LoopADConfig {
	/**
	 * Its size wraps currentPosition around when a slide ends.
	 */
	public ArrayList images;
	public ArrayList tags;
}
