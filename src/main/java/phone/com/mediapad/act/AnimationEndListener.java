/*
 * Passes a cell tap on to the cycle settings screen with the host's current weekday fields, so
 * that screen starts from the plan's present cycle.
 */
package phone.com.mediapad.act;

import android.content.Intent;

import phone.com.mediapad.merge.CommonCell;

/** AddReadingPlanAct's cycle cell: ReadingCycleSettingAct edits the weekdays (request 1). */
class AnimationEndListener implements CommonCell.OnCellClickListener {
	private final AddReadingPlanAct act;

	AnimationEndListener(AddReadingPlanAct act) {
		this.act = act;
	}

	@Override
	public void onCellClick() {
		Intent intent = new Intent(act, ReadingCycleSettingAct.class);
		intent.putExtra("Monday", act.monday);
		intent.putExtra("Tuesday", act.tuesday);
		intent.putExtra("Wednesday", act.wednesday);
		intent.putExtra("Thursday", act.thursday);
		intent.putExtra("Friday", act.friday);
		intent.putExtra("Saturday", act.saturday);
		intent.putExtra("Sunday", act.sunday);
		// The edited weekdays come back to AddReadingPlanAct's onActivityResult under request code
		// 1.
		act.startActivityForResult(intent, 1);
	}
}
