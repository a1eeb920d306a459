package phone.com.mediapad.act;

import android.view.View;

/** TimeChoosingAct's title bar: either button closes the screen with the chosen minute. */
class TimeTitleBarListener extends TitleBarBackListener {
	private final TimeChoosingAct act;

	TimeTitleBarListener(TimeChoosingAct act) {
		super(act);
		this.act = act;
	}

	@Override
	public void onLeftButtonClick(View v) {
		// The result is set before finish so the caller gets the minute.
		new TimeChoosingCallback(act).onBack();
		act.finish();
	}

	@Override
	public void onRightButtonClick(View v) {
		// No super call, so TitleBarBackListener's slide-out transition is not used here.
		onLeftButtonClick(v);
	}
}
