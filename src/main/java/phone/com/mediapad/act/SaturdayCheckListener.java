/*
 * Gives DayCheckListener Saturday's cell, plus a toggle that flips the activity's flag and returns
 * the new value.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class SaturdayCheckListener extends DayCheckListener {
	SaturdayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.saturdayChecked = !act.saturdayChecked;
	}

	@Override
	CommonCell cell() {
		return act.saturdayCell;
	}
}
