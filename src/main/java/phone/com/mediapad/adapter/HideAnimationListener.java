/*
 * Gesture listener for the article. Any scroll while the top ad is visible runs TopAdHideTask,
 * which animates the ad out and sets it GONE, so later scrolls do nothing more.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/** Scrolling the article slides a shown top ad out of the way. */
final class HideAnimationListener extends GestureDetector.SimpleOnGestureListener {
	private final EntryAdapter adapter;

	HideAnimationListener(EntryAdapter adapter, Context context, WebView webView) {
		this.adapter = adapter;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (adapter.holder.topAd.getVisibility() == View.VISIBLE) {
			new TopAdHideTask(adapter).run();
		}
		// Returning false leaves the scroll unconsumed.
		return false;
	}
}
