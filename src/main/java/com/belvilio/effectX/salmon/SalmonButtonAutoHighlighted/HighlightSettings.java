package com.belvilio.effectX.salmon.SalmonButtonAutoHighlighted;

/** The dark cover of an auto-highlighted button: shown when enabled, with alpha from 0 to 1. */
public class HighlightSettings {
	public boolean enabled;
	/**
	 * The cover's opacity runs from 0 (transparent) to 1 (fully dark).
	 */
	public float alpha;
}
