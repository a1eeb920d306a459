package com.belvilio.mmutils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/** API level and device checks for the page effects. */
public class HardwareUtils {
	/** Property animations and view layers (API 11) that the effects need. */
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Effect views draw on software layers where hardware drawing of 3D transforms was unreliable
	 * (API 11 to 15); there, views that show video or are animated must clear the layers again.
	 */
	public static boolean useSoftwareLayers() {
		// API 11 to 15; Jelly Bean (16) and later draw in hardware.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}

	/** WebView.onPause is public from API 11. */
	public static boolean canPauseWebView() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** A large or extra-large screen. */
	public static boolean isTablet() {
		// Keeps only the size bits. The large and extra-large sizes compare above normal.
		int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
