package standard.com.mediapad.model;

/** A signed-in user: name, session cookie and expiry. */
public class LoginUser {
	private String username;
	private String cookie;
	/**
	 * Text here, unlike the long LoginInfo.expire.
	 */
	private String expired;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}
}
