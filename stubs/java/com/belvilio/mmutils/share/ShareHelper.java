// Stand-in for the shared library's WeChat share helper (com.belvilio.mmutils.share.ShareHelper, over the WeChat
// open SDK), which the share issue writes: a plain one that shares nothing and reports it.
package com.belvilio.mmutils.share;

import android.app.Activity;
import android.graphics.Bitmap;

/** WeChat sharing (mode 0 a chat, 1 Moments); this stand-in reports every share as not sent. */
public class ShareHelper {
	public interface Callback {
		void onComplete(boolean sent);
	}

	public ShareHelper(Activity activity, String appKey) {
	}

	public void share(int mode, String text, String title, Bitmap bitmap, String imageUrl, Callback callback) {
		callback.onComplete(false);
	}
}
