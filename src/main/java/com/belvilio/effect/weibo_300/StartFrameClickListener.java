/*
 * Forwards a ShareHelper outcome to ShareHandler on the main looper: true closes the screen, while
 * false shows an error and restores the send button.
 */
package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.ShareHelper;

/** The outcome of a WeChat share. */
class StartFrameClickListener implements ShareHelper.Callback {
	private final ShareActivity_300 activity;

	StartFrameClickListener(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(boolean success) {
		((ShareHandler) activity.uiHandler).post(success);
	}
}
