/*
 * Gives DayCheckListener Tuesday's cell, plus a toggle that flips the activity's flag and returns
 * the new value.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class TuesdayCheckListener extends DayCheckListener {
	TuesdayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.tuesdayChecked = !act.tuesdayChecked;
	}

	@Override
	CommonCell cell() {
		return act.tuesdayCell;
	}
}
