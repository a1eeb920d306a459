package com.belvilio.effectX.salmon.SalmonTranslationView;

/**
 * How a SalmonTranslationView moves (from the page's JSON): how often (below 0 for ever), by how
 * much, to which alpha, whether it keeps its end place and then moves back, seconds per move.
 */
public class TranslationParams {
	/**
	 * A float as the JSON gives it. ReverseListener counts it down as rounds end.
	 */
	public float repeat;
	public float translateX;
	public float translateY;
	public float alpha;
	public boolean fill;
	public float duration;
}
