package phone.com.mediapad.act;

/** ReadingPlanSettingAct's title bar: the left button goes back. */
class PlanSettingTitleBarListener extends TitleBarBackListener {
	/**
	 * Back handling comes wholly from TitleBarBackListener.
	 */
	PlanSettingTitleBarListener(ReadingPlanSettingAct act) {
		super(act);
	}
}
