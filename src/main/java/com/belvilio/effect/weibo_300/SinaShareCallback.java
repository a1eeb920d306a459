/*
 * Reports a sent Sina post to ShareHandler, which toasts success, records the share type's
 * statistic and closes the screen.
 */
package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.share.ShareHelper2;

/** The Sina post went out. */
class SinaShareCallback implements ShareHelper2.ShareListener {
	private final ShareActivity_300 activity;

	SinaShareCallback(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onShared() {
		((ShareHandler) activity.uiHandler).post(true);
	}
}
