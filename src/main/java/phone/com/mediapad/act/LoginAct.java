/*
 * Hosts a LoginFragment in R.id.content_frame and gives it a ShareHelper2 loaded with the
 * account's share settings. Results from activities started during login are passed to that
 * helper's auth handler. Leaving with back reports the stored login cookie under result code 3
 * when the fragment's loggedIn flag is set.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.share.ShareHelper2;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.fragment.LoginFragment;
import phone.com.mediapad.account.AccountInfo;

public class LoginAct extends CommonAct {
	private LoginFragment loginFragment;
	private ShareHelper2 shareManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on only when both the helper and its auth handler exist; otherwise
		// only the superclass sees them.
		if (shareManager != null && shareManager.getAuthHandler() != null) {
			shareManager.getAuthHandler().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.frame_content);
		shareManager = new ShareHelper2(this, new Handler());
		shareManager.setShareSettings(AccountInfo.getInstance(AppConfig.context).getShareSettings());
		loginFragment = new LoginFragment();
		loginFragment.shareHelper = shareManager;
		loginFragment.embedded = false;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, loginFragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Without a login no result is set, so the caller gets the default RESULT_CANCELED.
			if (loginFragment.loggedIn) {
				Intent intentResult = new Intent();
				intentResult.putExtra("login_cookie", SyncLocks.preferences.getString("login_cookie", ""));
				// setResult comes before finish so the caller receives the code and the cookie
				// extra.
				setResult(3, intentResult);
			}
			finish();

			overridePendingTransition(R.anim.stand, R.anim.push_right_out);

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

}
