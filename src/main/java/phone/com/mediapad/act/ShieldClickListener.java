package phone.com.mediapad.act;

import android.view.View;

/** A tap on the shield over the pages hides the menu and gives the pages back their touch. */
class ShieldClickListener implements View.OnClickListener {
	final MediaKitAct act;

	ShieldClickListener(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.menuLayout.startAnimation(act.slideOutAnimation);
		act.menuLayout.setVisibility(View.GONE);
		// The pager was disabled while the menu was open; it takes touches again here.
		act.pager.setTouchDisabled(false);
		act.shieldLayout.setVisibility(View.GONE);
	}
}
