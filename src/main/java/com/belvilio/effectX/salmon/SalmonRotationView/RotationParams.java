package com.belvilio.effectX.salmon.SalmonRotationView;

/** How a SalmonRotationView turns (from the page's JSON): the angle in degrees, the repeats, back and forth or not, seconds per turn. */
public class RotationParams {
	public float angle;
	/**
	 * A float, like the page JSON's other numbers.
	 */
	public float repeatCount;
	public boolean reverse;
	public float duration;
}
