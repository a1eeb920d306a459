package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.TencentAuthHelper;

/** Tencent Weibo authorized: the post goes; refused: it does not. */
class TencentAuthCallback implements TencentAuthHelper.Callback {
	private final ShareActivity_300 activity;

	TencentAuthCallback(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(boolean success) {
		// A refused authorization counts as a failed send, so the send button comes back.
		if (success) {
			activity.shareToTencent();
		} else {
			((ShareHandler) activity.uiHandler).post(false);
		}
	}
}
