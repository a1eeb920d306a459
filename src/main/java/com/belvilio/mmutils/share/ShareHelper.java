package com.belvilio.mmutils.share;

import android.app.Activity;

import com.share.sdk.ShareServices;

/** Tells the share service which article was shared where, under the app's key. */
public class ShareHelper {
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
}
