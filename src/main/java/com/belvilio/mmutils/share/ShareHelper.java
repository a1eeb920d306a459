package com.belvilio.mmutils.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.share.sdk.ShareServices;

/** Tells the share service which article was shared where, under the app's key. */
public class ShareHelper {
	/** Hears whether a WeChat share was sent. */
	public interface Callback {
		void onComplete(boolean sent);
	}

	private final Activity activity;
	private final String key;

	public ShareHelper(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	/** Counts one share of the article to the service (a share type) of a kind (0 article, 1 picture). */
	public boolean countShare(String linkId, int service, int kind) {
		return ShareServices.post("count", key, linkId, String.valueOf(service), String.valueOf(kind));
	}

	/** Shares to WeChat: mode 0 a chat, 1 Moments. */
	public void share(int mode, String text, String title, Bitmap bitmap, String imageUrl, Callback callback) {
		callback.onComplete(ShareServices.post(mode == 1 ? "wechat_moments" : "wechat", title, text, imageUrl == null ? "" : imageUrl));
	}

	// issue 11
	/** WeChat is on the device (the WeChat service signed in). */
	public static boolean isWeChatInstalled(android.content.Context context) {
		return ShareServices.isSignedIn("wechat");
	}

	/** Shares to WeChat (mode 0 a chat, 1 Moments), telling callback how it went. */
	public void share(int mode, String text, String title, Bitmap bitmap, String imageUrl, final WeChatShareCallback callback) {
		share(mode, text, title, bitmap, imageUrl, new Callback() {
			@Override
			public void onComplete(boolean sent) {
				if (sent) {
					callback.sendSuccess();
				} else {
					callback.sendFailed();
				}
			}
		});
	}

	// issue 13
	/** share under the name the cover screen calls. */
	public void send(int scene, String text, String title, Bitmap bitmap, String imageUrl, WeChatShareCallback callback) {
		share(scene, text, title, bitmap, imageUrl, callback);
	}
}
