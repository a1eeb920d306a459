package phone.com.mediapad.act;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** The menu starts closing: the menu entry now shown is reported. */
class MainCloseListener implements SlidingMenu.OnCloseListener {
	private final MainActivity activity;

	MainCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		// Reported when closing starts, from whichever menu version is in use.
		EasyTracker.getTracker().sendEvent("Menu", "show", MainOpenListener.menuOf(activity).currentMenu, null);
	}
}
