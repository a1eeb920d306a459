package com.belvilio.mmutils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.share.sdk.ShareServices;

/**
 * Sharing to Sina Weibo for an activity, signed in with the app's Sina account. While an authorization is
 * under way it has an auth handler, to which the activity hands its activity results.
 */
public class ShareHelper2 {
	public interface AuthHandler {
		void handleActivityResult(int requestCode, int resultCode, Intent data);
	}

	private final Activity activity;
	private final Handler handler;
	private String appKey;
	private AuthHandler authHandler;

	public ShareHelper2(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** The app key of the Sina account to sign in with. */
	public void setAccount(String appKey) {
		this.appKey = appKey;
	}

	/** The handler of the authorization under way; null when none is. */
	public AuthHandler getAuthHandler() {
		return authHandler;
	}

	/** The same as setAccount, under the name the phone reader uses. */
	public void setShareSettings(String appKey) {
		setAccount(appKey);
	}

	/** Whether the app is signed in to Sina (the SDK keeps the sign-in). */
	public static boolean isAuthorized() {
		return ShareServices.isSignedIn("sina");
	}

	/** Signs in to Sina with the app's account. */
	public void authorize() {
		ShareServices.signIn("sina");
	}

	public static void logout() {
		ShareServices.signOut("sina");
	}

	public void shareText(String text, com.belvilio.mmutils.share.ShareListener listener) {
		listener.onShareResult(ShareServices.post("sina", text));
	}

	/** Posts the text with the picture at the local path. */
	public void shareTextWithImage(String text, String path, com.belvilio.mmutils.share.ShareListener listener) {
		listener.onShareResult(ShareServices.post("sina", text, path));
	}

	/** Told when a post went out. */
	public interface ShareListener {
		void onShared();
	}

	/** Told why a post did not go out. */
	public interface ErrorListener {
		void onError(String message);
	}

	/** Posts text (and the picture at imageUrl) with the account of appKey; the service may refuse it. */
	public void share(String appKey, String redirectUrl, String text, String imageUrl, ShareListener listener, ErrorListener error) {
		// A null imageUrl is passed on as "".
		if (ShareServices.post("sina", text, imageUrl == null ? "" : imageUrl)) {
			listener.onShared();
		} else {
			error.onError("the service refused the post");
		}
	}

	/** The signed-in Sina user's id; null when not signed in. */
	public String getUserId() {
		return ShareServices.userOf("sina");
	}
	/**
	 * Signs in to "sina" or "qq" (Tencent) for the settings; the result is broadcast as
	 * com.belvilio.effect.action.weibo.{sina,tencent}.bind_{success,failed}, and the handler is the
	 * auth handler until then.
	 */
	public void bind(String service, AuthHandler handler) {
		// Set before signIn, so activity results during the sign-in reach this handler; it stays
		// set after the broadcast.
		authHandler = handler;
		ShareServices.signIn(service);
		// Any service other than "sina" is broadcast under "tencent".
		String name = service.equals("sina") ? "sina" : "tencent";
		// The result is read right after signIn; setPackage keeps the broadcast within the app.
		activity.sendBroadcast(new Intent("com.belvilio.effect.action.weibo." + name + ".bind_"
				+ (ShareServices.isSignedIn(service) ? "success" : "failed")).setPackage(activity.getPackageName()));
	}

	public static boolean isBound(String service) {
		return ShareServices.isSignedIn(service);
	}

	public static void unbind(String service) {
		ShareServices.signOut(service);
	}
}
