/*
 * Hosts a QrCodeFragment in the frame_content container and closes with a slide-right exit
 * animation when back is pressed.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.view.KeyEvent;

import phone.com.mediapad.R;
import phone.com.mediapad.fragment.QrCodeFragment;

public class QRCodeAct extends CommonAct {

	private QrCodeFragment qrCodeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		qrCodeFragment = new QrCodeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.qrCodeFragment).commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean changed = false;
		// Only the first back event (repeat count 0) closes the screen. Repeats from a held key
		// and all other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			// Must follow finish() so that the stand/push_right_out pair replaces the default exit
			// animation.
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			changed = true;
		} else {
			changed = super.onKeyDown(keyCode, event);
		}
		return changed;
	}
	
	
	
	
}
