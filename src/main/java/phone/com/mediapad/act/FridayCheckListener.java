/*
 * Friday's check cell in ReadingCycleSettingAct: toggle flips the act's fridayChecked flag and
 * returns its new value, and cell gives fridayCell.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class FridayCheckListener extends DayCheckListener {
	FridayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.fridayChecked = !act.fridayChecked;
	}

	@Override
	CommonCell cell() {
		return act.fridayCell;
	}
}
