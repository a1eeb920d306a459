package com.belvilio.mmutils.share;

/** Hears how a WeChat share went. */
public interface WeChatShareCallback {
	void sendSuccess();

	void sendFailed();

	/**
	 * A third outcome, kept apart from a send that failed.
	 */
	void notSupported();
}
