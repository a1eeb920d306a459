/*
 * Click handler that finishes ReadingPlanListChoosingAct when its back button is pressed.
 */
package phone.com.mediapad.act;

import android.view.View;

/** ReadingPlanListChoosingAct's back button. */
class PlanListBackListener implements View.OnClickListener {
	private final ReadingPlanListChoosingAct act;

	PlanListBackListener(ReadingPlanListChoosingAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.finish();
	}
}
