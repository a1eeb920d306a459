package standard.com.mediapad.dialog;

import standard.com.mediapad.ui.BelvilioAct;

/** The account's login (the login itself is the account job's). */
public class LoginDialog extends ShelfDialog {
	public LoginDialog(BelvilioAct activity, int orientation) {
		super(activity, orientation, "登录");
	}
}
