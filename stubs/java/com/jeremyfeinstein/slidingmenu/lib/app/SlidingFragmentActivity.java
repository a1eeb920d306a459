// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves: the
// support FragmentActivity whose window shows a SlidingMenu, the content set by setContentView above the menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Leaving this out gives an empty menu here; the library throws an IllegalStateException in
	 * onPostCreate.
	 */
	public void setBehindContentView(int layout) {
		slidingMenu.setMenu(layout);
	}

	@Override
	public void setContentView(int layout) {
		slidingMenu.setContent(layout);
	}
}
