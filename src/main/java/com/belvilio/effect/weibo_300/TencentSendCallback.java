/*
 * Hands the Tencent Weibo post's outcome to ShareHandler, so the result is handled on the main
 * thread whichever thread calls back.
 */
package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.TencentAuthHelper;

/** The outcome of a Tencent Weibo post. */
class TencentSendCallback implements TencentAuthHelper.Callback {
	private final ShareActivity_300 activity;

	TencentSendCallback(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(boolean success) {
		((ShareHandler) activity.uiHandler).post(success);
	}
}
