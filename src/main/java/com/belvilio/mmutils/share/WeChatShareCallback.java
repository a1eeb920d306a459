package com.belvilio.mmutils.share;

/** Hears how a WeChat share (ShareHelper.send) ended. */
public interface WeChatShareCallback {
	void sendSuccess();

	void sendFailed();

	/** The WeChat app on the device cannot take this kind of share (Moments on old versions). */
	void notSupported();
}
