package standard.com.mediapad.model;

/** The answer to a sign-in request: its status, and the user ("ok") or the message. */
public class RequestLoginResult {
	private String status;
	private String msg;
	/**
	 * Holds the user when status is "ok"; otherwise msg says why.
	 */
	private LoginUser data;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(LoginUser data) {
		this.data = data;
	}
}
