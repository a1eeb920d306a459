package com.belvilio.effectX.util;

/**
 * How much the pages' 1024x768 design (768x1024 upright) is scaled on this screen, one factor for
 * each orientation; the hosts set them before they build the pages.
 */
public class ScaleFactors {
	public static float landscape = 1;
	public static float portrait = 1;
}
