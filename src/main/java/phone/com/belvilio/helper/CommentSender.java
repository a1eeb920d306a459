package phone.com.mediapad.helper;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.mmutils.SyncLocks;

/** The user's dealings with the server under the login cookie ("login_cookie" in the preferences). */
public class CommentSender {
	private static boolean loggedIn;

	/** Takes the login state from the preferences: logged in while a login cookie is kept. */
	public static void refreshLoginState(Context context) {
		SyncLocks.prepare();
		loggedIn = !TextUtils.isEmpty(SyncLocks.preferences.getString("login_cookie", ""));
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}
}
