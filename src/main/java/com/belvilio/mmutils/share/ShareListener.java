package com.belvilio.mmutils.share;

/** Told, off the main thread, how a share ended. */
public interface ShareListener {
	/**
	 * The shown callers pass on the service's post result unchanged.
	 */
	void onShareResult(boolean success);
}
