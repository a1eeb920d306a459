/*
 * Monday's check cell in ReadingCycleSettingAct: toggle flips the act's mondayChecked flag and
 * returns its new value, and cell gives mondayCell.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

class MondayCheckListener extends DayCheckListener {
	MondayCheckListener(ReadingCycleSettingAct act) {
		super(act);
	}

	@Override
	boolean toggle() {
		return act.mondayChecked = !act.mondayChecked;
	}

	@Override
	CommonCell cell() {
		return act.mondayCell;
	}
}
