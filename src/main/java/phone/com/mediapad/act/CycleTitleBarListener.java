package phone.com.mediapad.act;

import android.view.View;

/** ReadingCycleSettingAct's title bar: either button closes the screen with the weekdays. */
class CycleTitleBarListener extends TitleBarBackListener {
	private final ReadingCycleSettingAct act;

	CycleTitleBarListener(ReadingCycleSettingAct act) {
		super(act);
		this.act = act;
	}

	@Override
	public void onLeftButtonClick(View v) {
		// The result is set before finish, since a result set after finish is not delivered.
		new CycleSettingListener(act).onBack();
		act.finish();
	}

	@Override
	public void onRightButtonClick(View v) {
		// The right button does exactly what the left one does.
		onLeftButtonClick(v);
	}
}
