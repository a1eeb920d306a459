package phone.com.mediapad.act;

/** ReadingInterestSettingAct's title bar: the left button goes back. */
class InterestTitleBarListener extends TitleBarBackListener {
	InterestTitleBarListener(ReadingInterestSettingAct act) {
		super(act);
	}
}
