package com.belvilio.effect;

import java.util.ArrayList;
import java.util.List;

/** The older effect engine's effects of the pages built so far; the host starts and stops them per page. */
public class EffectRegistry {
	/**
	 * Static and raw: it lives as long as the process and holds whatever the host puts in it.
	 */
	public static final List effects = new ArrayList();
}
