/*
 * Hosts a SettingFragment in the frame_content layout and owns the ShareHelper2 that it hands to
 * that fragment, so share-authorization results delivered to this activity reach the same helper
 * the fragment uses.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import phone.com.mediapad.R;
import phone.com.mediapad.fragment.SettingFragment;
import com.belvilio.mmutils.share.ShareHelper2;

public class SettingAct extends CommonAct {
	private SettingFragment settingFragment;
	private ShareHelper2 shareHelper;

	/**
	 * Passes every result on to the helper's auth handler, but only when both the helper and its
	 * handler exist.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((shareHelper != null) && (shareHelper.getAuthHandler() != null)) {
			shareHelper.getAuthHandler().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.frame_content);
		shareHelper = new ShareHelper2(this, new Handler());
		settingFragment = new SettingFragment();
		// The helper is assigned before the transaction is committed, so the fragment's field is
		// already set when the fragment is attached.
		settingFragment.shareHelper = shareHelper;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, settingFragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.stand, R.anim.push_right_out);
				result = true;
				return result;
			} else {
				result = super.onKeyDown(keyCode, event);
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}
}
