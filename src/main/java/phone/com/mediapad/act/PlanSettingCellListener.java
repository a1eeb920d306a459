/*
 * A tap on the cell starts ReadingInterestSettingAct, with the host activity as context; the
 * listener keeps no other state.
 */
package phone.com.mediapad.act;

import android.content.Intent;

import phone.com.mediapad.merge.CommonCell;

/** ReadingPlanSettingAct's interest cell opens ReadingInterestSettingAct. */
class PlanSettingCellListener implements CommonCell.OnCellClickListener {
	private final ReadingPlanSettingAct act;

	PlanSettingCellListener(ReadingPlanSettingAct act) {
		this.act = act;
	}

	@Override
	public void onCellClick() {
		act.startActivity(new Intent(act, ReadingInterestSettingAct.class));
	}
}
