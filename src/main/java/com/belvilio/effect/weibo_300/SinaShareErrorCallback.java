/*
 * Reports a failed Sina post to ShareHandler as not sent. The error message is ignored, and the
 * send button comes back.
 */
package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.ShareHelper2;

/** The Sina post did not go out. */
class SinaShareErrorCallback implements ShareHelper2.ErrorListener {
	private final ShareActivity_300 activity;

	SinaShareErrorCallback(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String message) {
		((ShareHandler) activity.uiHandler).post(false);
	}
}
