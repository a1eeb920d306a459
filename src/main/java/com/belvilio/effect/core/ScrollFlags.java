package com.belvilio.effect.core;

/**
 * Touch and scroll state shared by the older effect engine's views and its host screen: whether
 * the page pager may take a drag (a scratch card locks it), whether a scroll view has been touched,
 * and whether page animations are running.
 */
public class ScrollFlags {
	/**
	 * Starts true, so the pager takes drags until a view locks it.
	 */
	public static boolean scrollable = true;
	public static boolean touched = false;
	public static boolean animationRunning = false;
}
