// Stand-in for the shared library's Evernote helper (com.belvilio.mmutils.share.EvernoteShare, over the Evernote
// SDK), which the share issue writes: a plain one, never signed in, that sends nothing.
package com.belvilio.mmutils.share;

import android.app.Activity;

/** Evernote for site 0 (Yinxiang) or 1 (International); this stand-in is never signed in and sends nothing. */
public class EvernoteShare {
	public EvernoteShare(Activity activity, String consumerKey, String consumerSecret, int site) {
	}

	public boolean isLoggedIn() {
		return false;
	}

	/** Starts the sign-in (the stand-in has none). */
	public void login() {
	}

	public void handleResult(int requestCode, int resultCode) {
	}

	/** Sends a note; false when it was not sent. */
	public boolean share(String text, String imagePath) {
		return false;
	}
}
