package com.belvilio.mmutils.share.api;

import com.belvilio.mmutils.share.ShareListener;
import com.share.sdk.ShareServices;

/** The share API: posts a link card or a picture under the app's id. */
public class ShareApi {
	public static void shareLink(String appId, String user, String title, String url, String text, String image,
			ShareListener listener) {
		// The listener hears the result on the calling thread.
		listener.onShareResult(ShareServices.post("api", appId, title, url, text, image));
	}

	/**
	 * The path is handed to the service as given; no file is read here.
	 */
	public static void shareImage(String appId, String text, String path, ShareListener listener) {
		listener.onShareResult(ShareServices.post("api", appId, text, path));
	}
}
