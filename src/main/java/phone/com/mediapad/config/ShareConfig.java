package phone.com.mediapad.config;

/** The keys of the share services for one configuration of the app. */
public class ShareConfig {
	private static final ShareConfig config = new ShareConfig();

	/**
	 * Every name gets the same single instance; the name is not read.
	 */
	public static ShareConfig get(String name) {
		return config;
	}

	public String getEvernoteConsumerKey() {
		return "phone-reader-evernote";
	}

	public String getEvernoteConsumerSecret() {
		return "phone-reader-evernote-secret";
	}

	public String getShareApiAppId() {
		return "phone-reader-api";
	}

	public String getShareHelperKey() {
		return "phone-reader-share";
	}
}
