package phone.com.mediapad.act;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import phone.com.mediapad.fragment.LeftMenuFragment;

/** The menu starts opening: it shows the categories kept by now. */
class MainOpenListener implements SlidingMenu.OnOpenListener {
	private final MainActivity activity;

	MainOpenListener(MainActivity activity) {
		this.activity = activity;
	}

	/** The menu fragment in use (of either version). */
	static LeftMenuFragment menuOf(MainActivity activity) {
		// The second version wins whenever it is set; callers need at least one to be set.
		return activity.menuFragmentV2 != null ? activity.menuFragmentV2 : activity.menuFragment;
	}

	@Override
	public void onOpen() {
		// Runs on every opening, so categories kept since the last one appear.
		menuOf(activity).showCategories();
	}
}
