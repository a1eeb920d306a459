package phone.com.mediapad.helper;

import android.content.Context;

/**
 * The app's accounts with the share platforms: the keys it signs in with. An empty key means the app has
 * no account with that platform (the keys of a release are set here).
 */
public class AccountInfo {
	private static AccountInfo instance;

	private final String sinaKey = "";
	private final String evernoteKey = "";
	private final String qqzoneId = "";
	private final String doubanKey = "";

	public static synchronized AccountInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	/** The Sina Weibo account that ShareHelper2 signs in with: its app key. */
	public String getAccount() {
		return sinaKey;
	}

	public String getSinaKey() {
		return sinaKey;
	}

	public String getEvernoteKey() {
		return evernoteKey;
	}

	public String getQqzoneId() {
		return qqzoneId;
	}

	public String getDoubanKey() {
		return doubanKey;
	}
}
