package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

/** A weekday cell of ReadingCycleSettingAct: a tap turns the day on or off and shows it on the cell's switch. */
abstract class DayCheckListener implements CommonCell.OnCellClickListener {
	final ReadingCycleSettingAct act;

	DayCheckListener(ReadingCycleSettingAct act) {
		this.act = act;
	}

	/** Turns the day over and returns its new state. */
	abstract boolean toggle();

	/**
	 * The cell whose switch shows this day.
	 */
	abstract CommonCell cell();

	@Override
	public void onCellClick() {
		// toggle runs first, so the switch shows the day's new state.
		cell().setSwitchOn(toggle());
	}
}
