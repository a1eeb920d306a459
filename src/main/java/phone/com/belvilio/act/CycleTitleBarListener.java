package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.merge.TitleBar;

/** ReadingCycleSettingAct's title bar: either button closes the screen with the weekdays. */
class CycleTitleBarListener implements TitleBar.OnTitleBarClickListener {
	private final ReadingCycleSettingAct act;

	CycleTitleBarListener(ReadingCycleSettingAct act) {
		this.act = act;
	}

	@Override
	public void onLeftButtonClick(View v) {
		new CycleSettingListener(act).onBack();
		act.finish();
	}

	@Override
	public void onLeftSecondButtonClick(View v) {
	}

	@Override
	public void onMiddleButtonClick(View v) {
	}

	@Override
	public void onRightButtonClick(View v) {
		onLeftButtonClick(v);
	}
}
