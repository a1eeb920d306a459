/*
 * When MessageDetailAct's back button is clicked, this closes the screen without setting a result.
 */
package phone.com.mediapad.act;

import android.view.View;

/** MessageDetailAct's back button. */
class DetailBackListener implements View.OnClickListener {
	private final MessageDetailAct act;

	DetailBackListener(MessageDetailAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.finish();
	}
}
