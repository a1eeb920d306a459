package phone.com.mediapad.act;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/** The back area of a screen: the same as the back key there. */
final class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A made-up key-down goes straight to the activity's onKeyDown; no key-up follows it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
