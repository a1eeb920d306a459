/*
 * Gives DayCheckListener Wednesday's cell, plus a toggle that flips the activity's flag and
 * returns the new value.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class WednesdayCheckListener extends DayCheckListener {
	WednesdayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.wednesdayChecked = !act.wednesdayChecked;
	}

	@Override
	CommonCell cell() {
		return act.wednesdayCell;
	}
}
