package com.belvilio.mmutils;

import android.content.Context;
import android.content.res.Resources;

/** Density-independent pixels to screen pixels, rounded to the nearest pixel. */
public class DipConverter {
	private final float density;

	public DipConverter(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public int dipToPx(float dip) {
		// Adding 0.5 and then cutting off rounds to the nearest pixel: 3 dip at density 1.5 is
		// 4.5, which gives 5.
		return (int) (dip * density + 0.5f);
	}

	/** The same with the density of the screen. */
	public static int dipToPx(int dip) {
		// Uses the system's display density, so no context is needed.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
