/*
 * Hosts a PhotoFragment in the frame_content layout and finishes with a slide-out transition on
 * the first back press.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.view.KeyEvent;

import phone.com.mediapad.R;
import phone.com.mediapad.fragment.PhotoFragment;

public class TakePhotoAct extends CommonAct {
	private PhotoFragment photoFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.frame_content);
		this.photoFragment = new PhotoFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, photoFragment).commit();
		// commit() is asynchronous, so setMode is called on the fragment object before it has been
		// attached.
		photoFragment.setMode(0);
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
