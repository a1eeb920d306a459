package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.merge.TitleBar;

/** TimeChoosingAct's title bar: either button closes the screen with the chosen minute. */
class TimeTitleBarListener implements TitleBar.OnTitleBarClickListener {
	private final TimeChoosingAct act;

	TimeTitleBarListener(TimeChoosingAct act) {
		this.act = act;
	}

	@Override
	public void onLeftButtonClick(View v) {
		new TimeChoosingCallback(act).onBack();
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
