/*
 * Builds four input fields and five action rows, each row passing trimmed field text to a
 * UserUtils call. Every result comes back through the one LoginCallback set in the constructor. A
 * successful login stores the user info and expiry and then rebinds the device. A successful
 * rename writes the new name to SyncLocks.editor. Failed results and user-info replies change
 * nothing here.
 */
package standard.com.mediapad.dialog;

import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.belvilio.mmutils.SyncLocks;

import org.json.JSONObject;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.utils.UserUtils;

/**
 * The account (UserUtils against AppConfig.userUrl): log in (then the device is bound to the
 * account and the login's expiry kept as "loginTimeExpire", seconds), get an SMS code for a mobile
 * number, register with it, change the password with it, change the user name.
 */
public class LoginDialog extends ShelfDialog {
	final EditText mobile, code, username, password;
	final UserUtils userUtils;

	public LoginDialog(final BelvilioAct activity, int orientation) {
		super(activity, orientation, "登录");
		// field() appends each input to body as it is made, so these four calls fix the order of
		// the inputs in body.
		mobile = field("手机号", InputType.TYPE_CLASS_PHONE);
		code = field("验证码", InputType.TYPE_CLASS_NUMBER);
		username = field("用户名", InputType.TYPE_CLASS_TEXT);
		password = field("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		userUtils = new UserUtils(activity, new Handler());
		userUtils.setLoginCallback(new UserUtils.LoginCallback() {
			@Override
			public void loginResult(boolean isSuccess, String name, String loginCookie, String loginType, String avatar, String result) {
				if (!isSuccess) {
					return;
				}
				UserUtils.saveUserInfo(activity, name, avatar, loginCookie, result, loginType);
				try {
					// optLong gives 0 when "expire" is missing or not a number. A result that is
					// not JSON at all reaches the catch, which also stores 0, so both cases end
					// the same way.
					AppConfig.editor.putLong("loginTimeExpire", new JSONObject(result).optLong("expire")).commit();
				} catch (Exception e) {
					AppConfig.editor.putLong("loginTimeExpire", 0).commit();
				}
				// Rebinding comes after the info is saved and uses this login's cookie, not the
				// stored preference.
				userUtils.reBang(activity, AppConfig.userUrl, SyncLocks.deviceId, loginCookie);
			}

			@Override
			public void alterUsernameResult(boolean isSuccess, String newUsername) {
				if (isSuccess) {
					SyncLocks.editor.putString("username", newUsername).commit();
				}
			}

			@Override
			public void getUserInfoResult(boolean isSuccess, String name, String avatar, String result) {
			}
		});
		addRow("登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A filled user name wins; with that field empty, whatever the mobile field holds
				// is sent as the login name.
				String name = text(username).length() > 0 ? text(username) : text(mobile);
				userUtils.login(activity, AppConfig.userUrl, name, text(password));
			}
		});
		addRow("获取验证码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userUtils.sendPhoneNumber(activity, AppConfig.userUrl, "sms", text(mobile), "1");
			}
		});
		addRow("注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userUtils.register(activity, AppConfig.userUrl, text(mobile), text(code), text(username), text(password), "2");
			}
		});
		addRow("修改密码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userUtils.changePWD(activity, AppConfig.userUrl, text(mobile), text(code), text(password), "2");
			}
		});
		addRow("修改用户名", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike login, the rename reads the cookie from preferences, sending an empty
				// string when no "login_cookie" has been stored.
				userUtils.alterUsername(activity, AppConfig.userUrl, text(username), SyncLocks.preferences.getString("login_cookie", ""));
			}
		});
	}

	private EditText field(String hint, int type) {
		EditText field = new EditText(getContext());
		field.setHint(hint);
		field.setInputType(type);
		body.addView(field);
		return field;
	}

	/**
	 * Trimming means a field holding only spaces counts as empty in the login row's test.
	 */
	static String text(EditText field) {
		return field.getText().toString().trim();
	}
}
