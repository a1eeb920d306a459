package phone.com.mediapad.act;

import android.view.View;

/** The add button opens the comment input screen. */
final class AddClickListener implements View.OnClickListener {
	private final DiscussAct act;

	AddClickListener(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// The screen itself is passed, so the input screen starts from it.
		DiscussAct.goToDiscussInput(act);
	}
}
