package phone.com.mediapad.adapter;

import android.view.MotionEvent;
import android.view.View;

/** Hands the article's touches to the adapter's gesture detector and lets the WebView have them too. */
final class EntryTouchListener implements View.OnTouchListener {
	private final EntryAdapter adapter;

	EntryTouchListener(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (adapter.gestureDetector != null) {
			adapter.gestureDetector.onTouchEvent(event);
		}
		// false leaves the event unconsumed, so the WebView still scrolls and takes taps.
		return false;
	}
}
