/*
 * Checks the login form and, when the address is valid and a password is given, saves both to the
 * preferences under the keys InstapaperShareTask reads, then ends the screen with RESULT_OK.
 */
package phone.com.mediapad.share;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.belvilio.mmutils.SyncLocks;

/** Stores the Instapaper login (e-mail and password) that ShareActivity shares with, and returns RESULT_OK. */
class LoginClickListener implements View.OnClickListener {
	private final InstapaperLoginAct host;

	LoginClickListener(InstapaperLoginAct host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		String email = host.emailEdit.getText().toString().trim();
		String password = host.passwordEdit.getText().toString();
		// Bad input keeps the screen open with a toast, so the user can correct it and try again.
		if (!InstapaperLoginAct.isValidEmail(email) || password.length() == 0) {
			Toast.makeText(host, "请输入邮箱和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		SyncLocks.prepare();
		SyncLocks.preferences.edit().putString("instapaper_username", email).putString("instapaper_password", password).commit();
		host.setResult(Activity.RESULT_OK);
		host.finish();
	}
}
