package standard.com.mediapad.utils;

import android.content.Context;

import com.belvilio.mmutils.SyncLocks;

/** The token of the reader's signed-in session: the login cookie the sign-in saved ("" while signed out). */
class OauthUtils {
	static String getOauthToken(Context context) {
		// Runs before every read, ahead of SyncLocks.preferences.
		SyncLocks.prepare();
		return SyncLocks.preferences.getString("login_cookie", "");
	}
}
