// Stand-in for the shared library's Tencent Weibo helper (com.belvilio.mmutils.share.TencentAuthHelper, over the
// Tencent Weibo SDK), which the share issue writes: a plain one, never authorized, that sends nothing.
package com.belvilio.mmutils.share;

import android.app.Activity;
import android.graphics.Bitmap;

/** Tencent Weibo: auth returns whether a send may go at once (never here; the callback hears the refusal). */
public class TencentAuthHelper {
	public interface Callback {
		void onComplete(boolean success);
	}

	public TencentAuthHelper(Activity activity) {
	}

	public boolean auth(Callback callback) {
		callback.onComplete(false);
		return false;
	}

	public void send(String text, Bitmap bitmap, Callback callback) {
		callback.onComplete(false);
	}
}
