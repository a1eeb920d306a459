package com.belvilio.mmutils.share.status;

import com.belvilio.mmutils.share.douban.DoubanShareHelper;

/** Tells whether the app is signed in to Douban. */
public class ShareStatusChecker {
	public static boolean isAuthorized() {
		// Only Douban is checked; sign-ins to other services are not consulted.
		return DoubanShareHelper.isAuthorized();
	}
}
