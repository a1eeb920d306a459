package com.belvilio.mmutils.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.share.sdk.ShareServices;

import java.io.File;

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

	/** Shares to WeChat through its open SDK (the picture, else the text): mode 0 a chat, 1 Moments; the callback hears whether WeChat took it. */
	public void share(int mode, String text, String title, Bitmap bitmap, String imageUrl, Callback callback) {
		// key serves as the WeChat app id, both for creating the API and for registering it.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, key, false);
		api.registerApp(key);
		// imageUrl is read as a local file path; a remote URL or a missing file leaves a text
		// share.
		if (bitmap == null && imageUrl != null && new File(imageUrl).exists()) {
			bitmap = BitmapFactory.decodeFile(imageUrl);
		}
		// A picture wins over the text, which then goes only into the description.
		WXMediaMessage message = new WXMediaMessage(bitmap == null ? new WXTextObject(text) : new WXImageObject(bitmap));
		message.title = title;
		message.description = text;
		if (bitmap != null) {
			// The thumbnail fits 150 px on its longer side and keeps the aspect: 1200x800 gives
			// 150x100, and each side is at least 1 px.
			int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
			message.setThumbImage(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 150 / side), Math.max(1, bitmap.getHeight() * 150 / side), true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in ms gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = mode == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// sent only tells whether WeChat took the request, not whether the user finished sharing.
		callback.onComplete(api.sendReq(req));
	}

	/** The WeChat app is on the device (its open SDK looks it up). */
	public static boolean isWeChatInstalled(android.content.Context context) {
		// A null app id is enough to ask whether WeChat is installed.
		return WXAPIFactory.createWXAPI(context, null, false).isWXAppInstalled();
	}

	/** Shares to WeChat (mode 0 a chat, 1 Moments), telling callback how it went; Moments on a WeChat too old for them is not supported. */
	public void share(int mode, String text, String title, Bitmap bitmap, String imageUrl, final WeChatShareCallback callback) {
		// Only Moments is checked for support; a chat share goes straight on.
		if (mode == 1 && WXAPIFactory.createWXAPI(activity, key, false).getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
			callback.notSupported();
			return;
		}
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

	/** share under the name the cover screen calls. */
	public void send(int scene, String text, String title, Bitmap bitmap, String imageUrl, WeChatShareCallback callback) {
		share(scene, text, title, bitmap, imageUrl, callback);
	}
}
