/*
 * Gives DayCheckListener Sunday's cell, plus a toggle that flips the activity's flag and returns
 * the new value.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class SundayCheckListener extends DayCheckListener {
	SundayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.sundayChecked = !act.sundayChecked;
	}

	@Override
	CommonCell cell() {
		return act.sundayCell;
	}
}
