package com.belvilio.effectX;

/** What the photo gallery opened from a page keeps of it: the engine of that page. */
public class PhotoViewState {
	/**
	 * This holds the engine itself, so the gallery sees its current locks and page.
	 */
	public final AppGlobals controller;

	public PhotoViewState(AppGlobals controller) {
		this.controller = controller;
	}
}
