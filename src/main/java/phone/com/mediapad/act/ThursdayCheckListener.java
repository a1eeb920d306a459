/*
 * Gives DayCheckListener Thursday's cell, plus a toggle that flips the activity's flag and returns
 * the new value.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class ThursdayCheckListener extends DayCheckListener {
	ThursdayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.thursdayChecked = !act.thursdayChecked;
	}

	@Override
	CommonCell cell() {
		return act.thursdayCell;
	}
}
