package phone.com.mediapad.act;

import com.analytics.stats.StatsAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** The menu is open: the time spent in it is counted from here. */
class MainOpenedListener implements SlidingMenu.OnOpenedListener {
	private final MainActivity activity;

	MainOpenedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		// Starts the timed "Menu" event that MainClosedListener ends once the menu is closed.
		StatsAgent.beginEvent(activity, "Menu");
	}
}
