package com.belvilio.effect.cache;

import java.util.HashMap;

/** Objects the older effect engine keeps for the pages on screen (pictures and the like); cleared when the reader closes or changes magazine. */
public class EffectCache {
	/**
	 * Static, so entries outlive any single screen until clear is called.
	 */
	static final HashMap<String, Object> entries = new HashMap<String, Object>();

	public static void clear() {
		entries.clear();
	}
}
