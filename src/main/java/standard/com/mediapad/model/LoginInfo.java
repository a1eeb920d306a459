package standard.com.mediapad.model;

/** The answer to a sign-in: its status ("ok"), the user and when the sign-in expires, or the message. */
public class LoginInfo {
	public String status;
	public String username;
	public String mobile;
	/**
	 * A number here, while LoginUser keeps its expiry as text.
	 */
	public long expire;
	public String msg;
}
