package com.belvilio.effect.view;

/** Told on the main thread where the photo was saved, or null when it could not be taken or saved. */
public interface AutoFocusCallback {
	/**
	 * path is null on failure, so callers must check it before use.
	 */
	void onPhotoSaved(String path);
}
