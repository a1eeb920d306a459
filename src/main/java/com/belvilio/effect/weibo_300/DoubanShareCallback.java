/*
 * Passes the Douban post's outcome to ShareHandler, which closes the screen on success and shows
 * the send button again on failure.
 */
package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.douban.DoubanShareHelper;

/** The outcome of a Douban post. */
class DoubanShareCallback implements DoubanShareHelper.Callback {
	private final ShareActivity_300 activity;

	DoubanShareCallback(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(boolean success) {
		((ShareHandler) activity.uiHandler).post(success);
	}
}
