package phone.com.mediapad.act;

import com.analytics.stats.StatsAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** The menu is closed: the time spent in it is counted up to here. */
class MainClosedListener implements SlidingMenu.OnClosedListener {
	private final MainActivity activity;

	MainClosedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed() {
		// Ends the "Menu" event that MainOpenedListener begins when the menu opens.
		StatsAgent.endEvent("Menu");
	}
}
