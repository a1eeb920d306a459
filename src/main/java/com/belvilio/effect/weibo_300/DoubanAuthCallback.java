/*
 * Follows Douban authorization: on success it goes on to shareToDouban; otherwise it posts a
 * failure to ShareHandler, which shows the error and brings back the send button.
 */
package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.douban.DoubanShareHelper;

/** Douban authorized: the post goes; refused: it does not. */
class DoubanAuthCallback implements DoubanShareHelper.Callback {
	private final ShareActivity_300 activity;

	DoubanAuthCallback(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(boolean success) {
		if (success) {
			activity.shareToDouban();
		} else {
			((ShareHandler) activity.uiHandler).post(false);
		}
	}
}
